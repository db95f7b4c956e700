/*
 * Removes the selected package from the owner's package combo, saves the part setup, and then
 * selects the first remaining package if any are left. Nothing happens without a selection.
 * Exceptions from the removal or the reselection are swallowed, so the save still runs.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveLibraryListener implements ActionListener {
    private WelriRenDialog owner;

    RemoveLibraryListener(WelriRenDialog welriRenDialog) {
        this.owner = welriRenDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int selectedIndex;
        if ((selectedIndex = this.owner.packageCombo.getSelectedIndex()) >= 0) {
            try {
                this.owner.packageCombo.removeItemAt(selectedIndex);
            } catch (Exception ignored) {
            }

            WelriRenDialog.savePartSetup(this.owner);
            try {
                if (this.owner.packageCombo.getItemCount() > 0) {
                    this.owner.packageCombo.setSelectedIndex(0);
                }
            } catch (Exception ignored) {
            }
        }

    }
}
