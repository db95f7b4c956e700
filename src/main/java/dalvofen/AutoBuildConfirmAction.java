/*
 * Confirms and starts a footprint build for the AutoBuild window that owns it. The library name
 * must contain "xls_Footprint/", or else only a "No file selected" message appears. The owner
 * stops being always-on-top while the confirm dialog is shown, and it is set back afterwards
 * whatever the answer.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class AutoBuildConfirmAction implements ActionListener {
   private AutoBuild owner;

   AutoBuildConfirmAction(AutoBuild autoBuild) {
      this.owner = autoBuild;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      int i;
      if ((i = this.owner.settings.libraryName.indexOf("xls_Footprint/")) >= 0) {
         String choice;
         int j;
         // i + 14 skips the 14 characters of "xls_Footprint/". For "lib/xls_Footprint/Parts.XLS"
         // the case-insensitive search finds ".XLS", and the name shown becomes "Parts.ftp".
         if ((j = (choice = this.owner.settings.libraryName.substring(i + 14)).toLowerCase().lastIndexOf(".xls")) >= 0) {
            choice = choice.substring(0, j) + ".ftp";
         }

         choice = "Warning !  (" + this.owner.settings.packagePath + ")\n\nAll footprints with same name in '/FOOTPRINT/" + choice + " will be over written.\nNon-reversable process. You should make a backup before done.\n\nContinue build ? ";
         this.owner.setAlwaysOnTop(false);
         int clrPath;
         JFrame dialogFrame = new JFrame();
         clrPath = JOptionPane.showConfirmDialog(dialogFrame, choice);
         dialogFrame.dispose();
         // The build runs only on Yes.
         if (clrPath == JOptionPane.YES_OPTION) {
            AutoBuild.buildFootprints(this.owner);
            JOptionPane.showMessageDialog(null, "Finished !");
         }

         this.owner.setAlwaysOnTop(true);
      } else {
         JOptionPane.showMessageDialog(null, "No file selected !");
      }

   }
}
