/*
 * Serves as a JavaFX entry point whose start opens the Swing SCH editor window and leaves the
 * given Stage unused.
 */
package Jalvonex;

import javafx.application.Application;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class JumboCADFX extends Application
{
    @Override
    public void start(Stage primaryStage)
    {
        // INITIALIZE SWING
        try
        {
            // Any failure, such as this look and feel being absent off Windows, is swallowed and
            // the default look and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception ignore)
        {
        }

        SCH editor = new SCH();
        editor.setVisible(true);
        editor.setSize(1000, 800);
        // Closing the editor ends the JVM, and with it the JavaFX application.
        editor.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public static void main(String[] args)
    {
        launch(args);
    }
}
