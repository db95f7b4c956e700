/*
 * Sets the output path field from a file chooser: when the chosen item is an existing regular
 * file, the field gets that file's folder; any other choice shows a message and leaves the field
 * unchanged.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class BrowseOutputListener implements ActionListener {
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Taken off always-on-top while the chooser is open and put back on top afterwards, as in the
    // library browse action.
    this.frame.setAlwaysOnTop(false);
    JFileChooser myFc = new JFileChooser();
    myFc.setCurrentDirectory(new File(".")); 
    int result = myFc.showOpenDialog(null);
    if (result == JFileChooser.APPROVE_OPTION) {
      File file = myFc.getSelectedFile();
      if (file.isFile()) {
        try
          {
              String filePath = file.getCanonicalPath();
              int i = filePath.lastIndexOf(File.separator);
              // For "/data/out/a.zip" this gives "/data/out".
              String desDir = filePath.substring(0, i);
              this.frame.outputPathField.setText(desDir);
          }
          catch (Exception ex)
          {
          }
      } else 
          JOptionPane.showMessageDialog(null,"Error, must be a directory");
      } 
    this.frame.setAlwaysOnTop(true);
  }

    BrowseOutputListener(ExportFrame frame)
  {
    this.frame = frame;
  }

  private ExportFrame frame;
  
}
