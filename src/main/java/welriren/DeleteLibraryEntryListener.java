/*
 * Deletes the part selected in the owner dialog's part list after the user confirms. It then moves
 * the selection back one row, saves the part setup and reloads the owner's settings. The selected
 * name is written into partInfo.partName before the prompt, while the delete call is passed the
 * owner's currentPart.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import PCB.PartLibraryIo;

final class DeleteLibraryEntryListener implements ActionListener {
    private WelriRenDialog owner;

    DeleteLibraryEntryListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String selected = (String) this.owner.partList.getSelectedValue();
        if (selected != null && selected.length() > 0) {
            this.owner.partInfo.partName = selected;
            int reply = JOptionPane.showConfirmDialog(null, "Sure to delete " + this.owner.partInfo.partName + " ?");
            if (reply == JOptionPane.YES_OPTION) {
                int index = this.owner.partList.getSelectedIndex();
                PartLibraryIo.updateComponentFile(this.owner.partInfo.packagePath, this.owner.partInfo.libraryName, this.owner.currentPart, "delete");
                // When the old index is still below the list model's size, the selection steps
                // back one row, with 0 as the floor: index 3 gives 2, and index 0 stays 0. An
                // index at or beyond the size is kept unchanged.
                if (index < this.owner.partList.getModel().getSize()) {
                    --index;
                    if (index < 0) {
                        index = 0;
                    }
                }

                this.owner.partList.setSelectedIndex(index);
                WelriRenDialog.savePartSetup(this.owner);
                this.owner.loadSettings();
            }
        }

    }
}
