package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class ColorSettingBrowseAction implements ActionListener {
   private ColorSetting owner;

   ColorSettingBrowseAction(ColorSetting colorSetting) {
      this.owner = colorSetting;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      File file = new File(".");

      try {
         String canonicalPath;
         // This is the working directory's parent. With no separator, substring throws and the
         // catch drops the whole action.
         int clr = (canonicalPath = file.getCanonicalPath()).lastIndexOf(File.separator);
         String defaultPath = canonicalPath.substring(0, clr) + File.separator + "setting" + File.separator + "default.clr";
         JFileChooser settings;
         (settings = new JFileChooser(defaultPath)).setVisible(true);
         settings.setFileSelectionMode(JFileChooser.FILES_ONLY);
         File selectedFile;
         File parentFile;
         // The list is refilled only on approval with a real file that has a parent directory.
         if (JFileChooser.APPROVE_OPTION == settings.showOpenDialog(null) && (selectedFile = settings.getSelectedFile()) != null && !selectedFile.isDirectory() && (parentFile = selectedFile.getParentFile()) != null) {
            this.owner.pathField.setText(parentFile.getCanonicalPath());
            File[] clrName = parentFile.listFiles();

            try {
               this.owner.fileListModel.clear();
            } catch (Exception ignored) {
            }

            // only colour setting files are listed, one after another
            int count = 0;
            // Matching ignores case, so both "a.clr" and "B.CLR" are listed.
            for(int clrPath = 0; clrPath < clrName.length; ++clrPath) {
               String name = clrName[clrPath].getName();
               String upperName;
               if ((upperName = name.toUpperCase()).endsWith(".CLR")) {
                  this.owner.fileListModel.add(count++, name);
               }
            }

            this.owner.fileList.setModel(this.owner.fileListModel);
         }
      } catch (Exception ignored) {
      }

   }
}
