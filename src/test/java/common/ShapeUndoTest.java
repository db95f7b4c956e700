package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

import dalvofen.FootprintCanvas;

public class ShapeUndoTest
{
  private FootprintCanvas canvas = new FootprintCanvas(new JTextField(), new JTextField(), new JTextField());

  private void mouse(int id, int x, int button)
  {
    mouse(id, x, 300, button);
  }

  private void mouse(int id, int x, int y, int button)
  {
    MouseEvent e = new MouseEvent(canvas, id, 0, 0, x, y, 1, false, button);
    if (id == MouseEvent.MOUSE_PRESSED)
      canvas.mousePressed(e);
    else if (id == MouseEvent.MOUSE_DRAGGED)
      canvas.mouseDragged(e);
    else
      canvas.mouseMoved(e);
  }

  private void key(int code, int modifiers)
  {
    canvas.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
  }

  private java.util.ArrayList circles()
  {
    return ((ElementLists) canvas.layers.get(canvas.activeLayer)).tracks;
  }

  /** A circle drawn, dragged and deleted on the footprint canvas: Ctrl+Z restores each step and Ctrl+Y repeats it. */
  @Test
  public void undoRestoresAndRedoRepeatsEachStep()
  {
    // pixel x maps to 5 x - 1500 at the default zoom, so 300 is the centre and 310 a radius of 50
    canvas.setBoard(new dalvofen.Footprint());
    canvas.setDrawMode(20);
    mouse(MouseEvent.MOUSE_PRESSED, 300, MouseEvent.BUTTON1);
    mouse(MouseEvent.MOUSE_MOVED, 310, MouseEvent.NOBUTTON);
    mouse(MouseEvent.MOUSE_PRESSED, 310, MouseEvent.BUTTON1);
    assertEquals(1, circles().size());
    EllipseShape circle = (EllipseShape) circles().get(0);
    assertEquals(50, circle.radiusX, 0);
    key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
    assertEquals(0, circles().size());
    key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
    assertSame(circle, circles().get(0));

    // a click on the ring selects it, a drag moves the centre from 0 to 100
    mouse(MouseEvent.MOUSE_PRESSED, 310, MouseEvent.BUTTON1);
    mouse(MouseEvent.MOUSE_DRAGGED, 330, MouseEvent.BUTTON1);
    assertEquals(100, circle.centerX, 0);
    key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
    assertEquals(0, circle.centerX, 0);
    assertEquals(50, circle.radiusX, 0);
    key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
    assertEquals(100, circle.centerX, 0);
    key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
    assertEquals("undo after redo", 0, circle.centerX, 0);
    key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);

    mouse(MouseEvent.MOUSE_PRESSED, 330, MouseEvent.BUTTON1);
    assertTrue(circle.selected);
    key(KeyEvent.VK_DELETE, 0);
    assertEquals(0, circles().size());
    key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
    assertSame(circle, circles().get(0));
    assertEquals(100, circle.centerX, 0);
    key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
    assertEquals(0, circles().size());
  }

  /** Clicks the entry of the canvas's context menu whose text is given (index -1) or the entry at index. */
  private String clickMenu(String text, int index)
  {
    for (int i = 0; i < canvas.popup.getComponentCount(); i++)
    {
      JMenuItem item = (JMenuItem) canvas.popup.getComponent(i);
      if (text != null ? item.getText().equals(text) : i == index)
      {
        canvas.popup.setVisible(false);
        item.doClick();
        return item.getText();
      }
    }
    throw new AssertionError("no menu entry " + text);
  }

  private int layerOf(EllipseShape circle)
  {
    for (Object key : canvas.layers.keySet())
      if (((ElementLists) canvas.layers.get(key)).tracks.contains(circle))
        return (Integer) key;
    return -1;
  }

  /** Shows the canvas in a frame, as the editors do, so that it paints and opens its menus. */
  private JFrame showCanvas()
  {
    JFrame frame = new JFrame();
    frame.add(canvas);
    frame.setSize(400, 400);
    frame.setVisible(true);
    return frame;
  }

  /** Switch layer from a circle's context menu moves it; Ctrl+Z moves it back and Ctrl+Y moves it again. */
  @Test
  public void redoRepeatsSwitchLayer()
  {
    JFrame frame = showCanvas();
    try
    {
      canvas.setBoard(new dalvofen.Footprint());
      canvas.setDrawMode(20);
      mouse(MouseEvent.MOUSE_PRESSED, 300, MouseEvent.BUTTON1);
      mouse(MouseEvent.MOUSE_MOVED, 310, MouseEvent.NOBUTTON);
      mouse(MouseEvent.MOUSE_PRESSED, 310, MouseEvent.BUTTON1);
      EllipseShape circle = (EllipseShape) circles().get(0);
      int before = layerOf(circle);

      mouse(MouseEvent.MOUSE_PRESSED, 310, MouseEvent.BUTTON1);
      mouse(MouseEvent.MOUSE_PRESSED, 310, MouseEvent.BUTTON3);
      clickMenu("Switch layer", -1);
      clickMenu(null, 0);
      int after = layerOf(circle);
      assertTrue(after != before && after != -1);
      key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
      assertEquals(before, layerOf(circle));
      key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
      assertEquals("redo moves it again", after, layerOf(circle));
      key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
      assertEquals("undo after redo", before, layerOf(circle));
    }
    finally
    {
      frame.dispose();
    }
  }

  /** Mirror Y from an arc's context menu flips it about its own centre, which stays put. */
  @Test
  public void mirrorYKeepsArcCentre()
  {
    JFrame frame = showCanvas();
    try
    {
      canvas.setBoard(new dalvofen.Footprint());
      ArcShape arc = new ArcShape();
      arc.startPoint.setLocation(1100, 1000);
      arc.midPoint.setLocation(1000, 1100);
      arc.endPoint.setLocation(900, 1000);
      arc.recalculate();
      canvas.setDrawMode(1);
      ((ElementLists) canvas.layers.get(canvas.activeLayer)).texts.add(arc);

      // pixel (500, 80) is (1000, 1100), the arc's mid point on its ring
      mouse(MouseEvent.MOUSE_PRESSED, 500, 80, MouseEvent.BUTTON1);
      mouse(MouseEvent.MOUSE_PRESSED, 500, 80, MouseEvent.BUTTON3);
      clickMenu("Mirror Y", -1);
      assertEquals(1000, arc.getCenterX(), 1e-6);
      assertEquals(1000, arc.getCenterY(), 1e-6);
      assertEquals(100, arc.radius, 1e-6);
      assertEquals(900, arc.midPoint.getY(), 1e-6);
    }
    finally
    {
      frame.dispose();
    }
  }
}
