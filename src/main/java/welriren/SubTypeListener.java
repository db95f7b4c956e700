/*
 * When the main type changes, fills subTypeCombo with the items PartLibraryIo reads for the
 * selected main type from the package at settings.packagePath. If no items come back, the old sub
 * types stay listed instead of being cleared.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import PCB.PartLibraryIo;

final class SubTypeListener implements ActionListener {
   private WelrirenApp app;

   SubTypeListener(WelrirenApp app2) {
      this.app = app2;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      String selectedItem = (String)this.app.mainTypeCombo.getSelectedItem();
      ArrayList<String> items;
      if ((items = PartLibraryIo.readSectionItems(this.app.settings.packagePath, selectedItem)).size() > 0) {
         try {
            this.app.subTypeCombo.removeAllItems();
         } catch (Exception ex) {
            ;
         }

         for(int i = 0; i < items.size(); ++i) {
            String item = items.get(i);
            this.app.subTypeCombo.addItem(item);
         }
      }

   }
}
