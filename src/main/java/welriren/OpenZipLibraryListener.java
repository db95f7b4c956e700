/*
 * Lets the user pick a zip file, makes it the owner's package path, shows its file name in the
 * package combo and saves the part setup. An empty choice, or a file whose name does not end in
 * .zip in any case, changes nothing.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.CadUtils;

final class OpenZipLibraryListener implements ActionListener {
    private WelriRenDialog owner;

    OpenZipLibraryListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String selected = CadUtils.chooseZipFile(this.owner.packageCombo);
        if (selected.length() > 0) {
            String upper = selected.toUpperCase();
            if (upper.endsWith(".ZIP")) {
                this.owner.partInfo.packagePath = selected;
                // The name is the text after the last backslash, so lib\parts.zip selects
                // parts.zip. A path with no backslash leaves the combo as it was, although the
                // package path and save still apply.
                int slash = selected.lastIndexOf("\\");
                if (slash >= 0) {
                    String name = selected.substring(slash + 1);
                    this.owner.packageCombo.setSelectedItem(name);
                }

                WelriRenDialog.savePartSetup(this.owner);
            }
        }
    }
}
