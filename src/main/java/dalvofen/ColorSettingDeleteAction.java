/*
 * Deletes the colour setting file selected in the owner's list, taken from the directory in the
 * path field, then refreshes the list with ColorSetting.refreshFileList. If the file is missing,
 * the delete is skipped, but the refresh still runs.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class ColorSettingDeleteAction implements ActionListener {
   private ColorSetting owner;

   ColorSettingDeleteAction(ColorSetting colorSetting) {
      this.owner = colorSetting;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      String fileName = (String)this.owner.fileList.getSelectedValue();
      String filePath = this.owner.pathField.getText() + File.separator + fileName;
      File file;
      if ((file = new File(filePath)).exists()) {
         file.delete();
      }

      ColorSetting.refreshFileList(this.owner);
   }
}
