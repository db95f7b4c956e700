/*
 * Shows a popup menu when the platform's popup trigger occurs on packageCombo. The menu holds one
 * item, the selected package's label text. Press and release are both checked because platforms
 * report the trigger on one or the other. The menu is emptied each time, so it holds only the
 * current item.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;

final class PopupMenuMouseAdapter extends MouseAdapter {
   private PartLibraryDialog dialog;

   PopupMenuMouseAdapter(PartLibraryDialog dialog2) {
      this.dialog = dialog2;
   }

   @Override
   public final void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger()) {
         this.dialog.popupMenu.removeAll();
         int selectedIndex;
         // No menu is shown when no package is selected.
         if ((selectedIndex = this.dialog.packageCombo.getSelectedIndex()) >= 0) {
            JLabel label = (JLabel)this.dialog.packageCombo.getComponent(selectedIndex);
            JMenuItem item = new JMenuItem(label.getText());
            this.dialog.popupMenu.add(item);
            this.dialog.popupMenu.show(this.dialog.packageCombo, e.getX(), e.getY());
         }
      }

   }

   @Override
   public final void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger()) {
         this.dialog.popupMenu.removeAll();
         int selectedIndex;
         if ((selectedIndex = this.dialog.packageCombo.getSelectedIndex()) >= 0) {
            JLabel label = (JLabel)this.dialog.packageCombo.getComponent(selectedIndex);
            JMenuItem item = new JMenuItem(label.getText());
            this.dialog.popupMenu.add(item);
            this.dialog.popupMenu.show(this.dialog.packageCombo, e.getX(), e.getY());
         }
      }

   }
}
