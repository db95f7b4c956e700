package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Writes the edited part under the name typed in newNameField. If the name is already in the list,
 * it replaces that entry after the user confirms. Otherwise it adds a new entry.
 */
final class SaveButtonListener implements ActionListener {
   private WelriRenDialog editor;

   SaveButtonListener(WelriRenDialog dialog) {
      this.editor = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // An empty name only shows a message; nothing is written.
      if (this.editor.newNameField.getText().length() > 0) {
         this.editor.partInfo.partName = this.editor.newNameField.getText();
         // The part written is always the first element of entries, so entries must hold at least
         // one PartEntry here.
         this.editor.currentPart = (PartEntry) this.editor.entries.get(0);
         this.editor.currentPart.name = this.editor.partInfo.partName;
         System.out.println("A1 " + this.editor.currentPart.name);
         boolean saved;
         // A name already in partListModel is written only if packagesMatch returns true and the user
         // then agrees to overwrite.
         if (this.editor.partListModel.contains(this.editor.partInfo.partName)) {
            saved = false;
            if (WelriRenDialog.packagesMatch(this.editor, this.editor.partInfo)) {
               WelriRenDialog.copyPartPaths(this.editor, this.editor.partInfo, this.editor.currentPart);
               saved = true;
            }

            if (saved) {
               try {
                  if (JOptionPane.showConfirmDialog(null, "Duplicated name ! Overwrite existing's " + this.editor.partInfo.partName + " ?", null, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                     this.editor.currentPart.name = this.editor.partInfo.partName;
                     // Model data is dropped before writing for every main type except the two
                     // Spice types.
                     if (this.editor.currentPart.componentType != ComponentTypes.spiceSourceType && this.editor.currentPart.componentType != ComponentTypes.spiceFunctionType) {
                        this.editor.currentPart.spiceModel = null;
                     }

                     PCB.PartLibraryIo.updateComponentFile(this.editor.partInfo.packagePath, this.editor.partInfo.libraryName, this.editor.currentPart, "replace");
                     WelriRenDialog.savePartSetup(this.editor);
                     JOptionPane.showMessageDialog(null, "Sucess !");
                     this.editor.dispose();
                  }
               } catch (Exception ex) {
                  JOptionPane.showMessageDialog(null, "Overwrite failed ! " + ex);
               }
            }
         } else {
            saved = false;
            System.out.println("A2 " + this.editor.currentPart.name);
            // If packagesMatch returns false, the user is told about foreign links and nothing is
            // written.
            if (!WelriRenDialog.packagesMatch(this.editor, this.editor.partInfo)) {
               JOptionPane.showMessageDialog(null, "Some linkings in the part are coming from different library package");
            } else {
               System.out.println("A3 " + this.editor.currentPart.name);
               WelriRenDialog.copyPartPaths(this.editor, this.editor.partInfo, this.editor.currentPart);
               System.out.println("ADSDSD");
               saved = true;
            }

            if (saved) {
               System.out.println("A5 " + this.editor.currentPart.name);
               // The typed name is applied again after copyPartPaths, so the record written with
               // "add" carries it whatever that call left in name.
               this.editor.currentPart.name = this.editor.newNameField.getText();
               this.editor.partInfo.partName = this.editor.currentPart.name;
               System.out.println("ADSDSD  " + this.editor.partInfo.partName);
               PCB.PartLibraryIo.updateComponentFile(this.editor.partInfo.packagePath, this.editor.partInfo.libraryName, this.editor.currentPart, "add");
               JOptionPane.showMessageDialog(null, "Sucess !");
               WelriRenDialog.savePartSetup(this.editor);
               this.editor.dispose();
            }
         }
      } else {
         JOptionPane.showMessageDialog(null, "String length must >0");
      }

   }
}
