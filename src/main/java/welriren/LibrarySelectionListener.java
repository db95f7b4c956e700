/*
 * Loads the part chosen in the owner's part list once the selection settles. It reads the
 * component from the current package and library, loads the part's symbol and footprint, and then
 * refreshes the viewers and the part details. Events fired while the list is still adjusting are
 * ignored, as is a cleared selection.
 */
package welriren;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import PCB.PartLibraryIo;

final class LibrarySelectionListener implements ListSelectionListener {
    private WelriRenDialog owner;

    LibrarySelectionListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        if (!this.owner.partList.getValueIsAdjusting()) {
            String selected = (String) this.owner.partList.getSelectedValue();
            if (selected != null) {
                this.owner.partInfo.partName = (String) this.owner.partList.getSelectedValue();
                this.owner.currentPart = PartLibraryIo.readComponent(this.owner.partInfo.packagePath, this.owner.partInfo.libraryName, this.owner.partInfo.partName);
                // Both loads work on the part read just above, so they must run after
                // readComponent.
                PartLibraryIo.loadSymbol(this.owner.partInfo.packagePath, "", this.owner.currentPart);
                PartLibraryIo.loadFootprint(this.owner.partInfo.packagePath, "", this.owner.currentPart);
                WelriRenDialog.showViewers(this.owner);
                WelriRenDialog.showPartDetails(this.owner, this.owner.currentPart);
            }
        }

    }
}
