package dalvofen;

final class ColorSettingLauncher implements Runnable {
   @Override
   public final void run() {
      ColorSetting colorSetting = new ColorSetting();
      // Value 3 means exit on close, so closing this window ends the program.
      colorSetting.setDefaultCloseOperation(3);
      colorSetting.setVisible(true);
      colorSetting.setSize(395, 750);
   }
}
