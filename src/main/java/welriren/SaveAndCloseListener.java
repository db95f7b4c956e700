/*
 * Closes the owner dialog. When a part is current, it first adds the part to the owner's entries,
 * records its name as the part name, sets its library name to the package path and saves the
 * setup.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAndCloseListener implements ActionListener {
    private WelriRenDialog owner;

    SaveAndCloseListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.owner.currentPart != null) {
            this.owner.entries.add(this.owner.currentPart);
            this.owner.partInfo.partName = this.owner.currentPart.name;
            this.owner.currentPart.libraryName = this.owner.partInfo.packagePath;
            WelriRenDialog.savePartSetup(this.owner);
        }

        this.owner.dispose();
    }
}
