/*
 * Disposes the owning ColorSetting window when the action fires; nothing is saved first.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorSettingCloseAction implements ActionListener {
   private ColorSetting owner;

   ColorSettingCloseAction(ColorSetting colorSetting) {
      this.owner = colorSetting;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      this.owner.dispose();
   }
}
