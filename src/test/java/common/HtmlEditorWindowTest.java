/*
 * Starts HtmlEditorKitTest's main and finds the showing frame by its title. It searches that
 * frame's content pane for its first JEditorPane and then disposes of the frame. The test then
 * checks that the pane uses an HTMLEditorKit and that its document text holds the expected phrase.
 */
package common;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.Test;

public class HtmlEditorWindowTest
{
  /** main opens a window whose editor pane shows its text through an HTMLEditorKit. */
  @Test
  public void mainShowsAnHtmlEditor() throws Exception
  {
    HtmlEditorKitTest.main(new String[0]);
    // An empty task run with invokeAndWait returns only after every event already queued has been
    // handled, so any work main posted to the event thread has run before the frames are scanned.
    EventQueue.invokeAndWait(() -> { });
    JEditorPane pane = null;
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && f.getTitle().equals("HtmlEditorKitTest"))
      {
        pane = find(((JFrame) f).getContentPane());
        f.dispose();
      }
    assertTrue(pane.getEditorKit() instanceof HTMLEditorKit);
    HTMLDocument doc = (HTMLDocument) pane.getDocument();
    assertTrue(doc.getText(0, doc.getLength()).contains("This text is HTML"));
  }

  /**
   * Depth-first search in component order that returns the first JEditorPane it meets. It descends
   * into each child container before trying the next sibling, and returns null when the tree holds
   * none.
   */
  private static JEditorPane find(Container c)
  {
    for (Component child : c.getComponents())
    {
      if (child instanceof JEditorPane)
        return (JEditorPane) child;
      if (child instanceof Container && find((Container) child) != null)
        return find((Container) child);
    }
    return null;
  }
}
