/*
 * Starts the program by scheduling an EditorRunner, given this instance, on the Swing event
 * thread.
 */
package common;

import javax.swing.SwingUtilities;

public class HtmlEditorKitTest {
  public static void main(String[] args) {
    new HtmlEditorKitTest();
  }

  public HtmlEditorKitTest() {
    SwingUtilities.invokeLater(new EditorRunner(this));
  }
}
