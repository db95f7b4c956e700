/*
 * Lets the user pick the input library with a file chooser. A .zip choice fills the input path
 * field and also sets the output path field to the library's folder as a default; any other choice
 * only shows a message.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class BrowseLibraryListener implements ActionListener {
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // The frame is taken off always-on-top while the chooser is open so the dialog is not hidden
    // behind it, and it is put on top again afterwards whatever the outcome.
    this.frame.setAlwaysOnTop(false);
    JFileChooser myFc = new JFileChooser();
    myFc.setCurrentDirectory(new File(".")); 
    int result = myFc.showOpenDialog(null);
    if (result == JFileChooser.APPROVE_OPTION) {
      File file = myFc.getSelectedFile();
      try {
        // If resolving the canonical path throws, the exception is swallowed and the fields are
        // left as they were.
        String filePath = file.getCanonicalPath(); 
        String ext = filePath.toLowerCase(); 
        // The test runs on the lowercased path, so "Parts.ZIP" is accepted too.
        if (ext.endsWith(".zip")) {
          this.frame.inputPathField.setText(filePath); 
          // The output directory defaults to the library's folder, cut at the last separator.
          int i = filePath.lastIndexOf(File.separator);
          // For "/home/u/lib.zip" this gives "/home/u".
          String desDir = filePath.substring(0,i);
          this.frame.outputPathField.setText(desDir);
        }
          else
          {
            JOptionPane.showMessageDialog(null,"Library must be in *.zip");
          }     
        } 
        catch (Exception localException) 
        { 
        }
      
      }
    this.frame.setAlwaysOnTop(true);
    }

BrowseLibraryListener(ExportFrame frame) {
  this.frame = frame; 
  }

  private ExportFrame frame; 
}
