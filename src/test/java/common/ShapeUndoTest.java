package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.Test;

import dalvofen.FootprintCanvas;

public class ShapeUndoTest
{
  private FootprintCanvas canvas = new FootprintCanvas(new JTextField(), new JTextField(), new JTextField());

  private void mouse(int id, int x, int button)
  {
    MouseEvent e = new MouseEvent(canvas, id, 0, 0, x, 300, 1, false, button);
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
}
