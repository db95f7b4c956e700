package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class ColorSettingSaveAction implements ActionListener {
   private ColorSetting owner;

   ColorSettingSaveAction(ColorSetting colorSetting) {
      this.owner = colorSetting;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      String startDir = this.owner.pathField.getText();
      JFileChooser settings;
      (settings = new JFileChooser(startDir)).setVisible(true);
      // The filter below shows only .clr files and folders.
      settings.setFileSelectionMode(JFileChooser.FILES_ONLY);
      settings.setFileFilter(new ClrFileFilter(this));
      File selectedFile;
      if (JFileChooser.APPROVE_OPTION == settings.showSaveDialog(null) && (selectedFile = settings.getSelectedFile()) != null && !selectedFile.isDirectory()) {
         try {
            String path;
            // ".clr" is appended when it is absent in any case; the path keeps its case.
            if (!(path = selectedFile.getCanonicalPath()).toLowerCase().endsWith(".clr")) {
               path = path + ".clr";
            }

            File file = new File(path);
            this.owner.pathField.setText(file.getParent());
            Writer writer = new BufferedWriter(new FileWriter(file));
            PrintWriter printer;
            (printer = new PrintWriter(writer)).println(this.owner.versionNote);
            printer.println(ColorSetting.colorsToString(this.owner));
            printer.close();
            if (printer.checkError()) {
               throw new IOException("Could not write " + path);
            }
            writer.close();
            // The success message and list refresh come only after both writers close. Any
            // exception skips them and shows an error message instead.
            JOptionPane.showMessageDialog(null, "Save sucess !");
            ColorSetting.refreshFileList(this.owner);
         } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Save failed: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
         }

      }
   }
}
