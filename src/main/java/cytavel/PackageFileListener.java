package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

/**
 * Adds a package chosen as a zip file. Only a non-empty path ending in ".zip" (any case) is
 * accepted. The full path becomes the package name. The combo entry whose text equals the file
 * name after the last backslash, or the whole path when it has none, is selected. The setup is
 * then saved with the combo's entries.
 */
final class PackageFileListener implements ActionListener {

    private SymbolEditDialog a;

    PackageFileListener(SymbolEditDialog addPackageListener) {
        this.a = addPackageListener;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ArrayList list;
        JLabel l;
        String path = CadUtils.chooseZipFile(a.packageCombo);
        if (path.length() > 0 && path.toUpperCase().endsWith(".ZIP")) {
            a.selection.packagePath = path;
            a.packageCombo.setSelectedItem(path.substring(path.lastIndexOf("\\") + 1));
            list = new ArrayList();
            for (int i = 0; i < a.packageCombo.getItemCount(); i++) {
                l = (JLabel) a.packageCombo.getComponent(i);
                list.add(l.getText());
            }
            CadUtils.savePartSetup(list, a.selection.packagePath, a.selection.libraryName, a.selection.symbolName, "SYMBOL");
        }
    }
}
