/*
 * Opens the colour setting window at 395 by 750 pixels; it is sized after it is made visible.
 */
package dalvofen;

import javax.swing.WindowConstants;

final class ColorSettingLauncher implements Runnable {
   @Override
   public final void run() {
      ColorSetting colorSetting = new ColorSetting();
      // Closing this window ends the program.
      colorSetting.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      colorSetting.setVisible(true);
      colorSetting.setSize(395, 750);
   }
}
