/*
 * Shows a popup menu on the package combo, holding one item with the selected package's label
 * text, at the mouse position. Both press and release are checked because AWT platforms differ on
 * which of them reports isPopupTrigger(). The menu is emptied first each time, so items do not
 * pile up. Nothing shows when no package is selected.
 */
package cytavel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;

final class PackagePopupListener extends MouseAdapter {

    private SymbolEditDialog a;

    PackagePopupListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        JLabel l;
        if (e.isPopupTrigger()) {
            a.popupMenu.removeAll();
            int index = a.packageCombo.getSelectedIndex();
            if (index >= 0) {
                l = (JLabel) a.packageCombo.getComponent(index);
                JMenuItem mi = new JMenuItem(l.getText());
                a.popupMenu.add(mi);
                a.popupMenu.show(a.packageCombo, e.getX(), e.getY());
            }
        }

    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        JLabel l;
        if (e.isPopupTrigger()) {
            a.popupMenu.removeAll();
            int index = a.packageCombo.getSelectedIndex();
            if (index >= 0) {
                l = (JLabel) a.packageCombo.getComponent(index);
                JMenuItem mi = new JMenuItem(l.getText());
                a.popupMenu.add(mi);
                a.popupMenu.show(a.packageCombo, e.getX(), e.getY());
            }
        }
    }
}
