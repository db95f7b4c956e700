/*
 * Drives a live symbol editor, built and disposed on the event thread around each test. It works
 * through toolbar buttons found by listener class, canvas clicks, canvas popup menus, the library
 * panel's fields and boxes, and its tree menu. Screen points map to drawing points as the class
 * comment gives, so x 450 is drawing x -100 and row 500 is drawing y 0. Steps that open a modal
 * prompt are queued with later, so the test thread can answer the prompt. The other steps run
 * through onEdt before the model is asserted.
 */
package cytavel;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.click;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.menu;
import static dalvofen.SwingDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import common.ElementLists;
import common.PathShape;
import common.TextLabel;

/**
 * The symbol editor's jobs, driven through its menus, toolbar, canvas, library panel and the
 * dialogs they open. With the editor's start view a click at screen (400, 400) lands on the
 * drawing point (-200, 200) and every 50 pixels further on add 100.
 */
public class SymbolEditorTest
{
  /**
   * Set inside open on the event thread. The canvas is the editor's own, so the state read through
   * it is the editor's state.
   */
  private CytaVel editor;
  private SchematicEditor canvas;

  @Before
  public void open() throws Exception
  {
    // Creates the directory that the APPDATA environment variable names if it is missing; mkdirs
    // does nothing when the directory already exists.
    new File(System.getenv("APPDATA")).mkdirs();
    onEdt(() -> {
      editor = new CytaVel();
      editor.setVisible(true);
      canvas = editor.canvas;
    });
  }

  @After
  public void close() throws Exception
  {
    onEdt(() -> editor.dispose());
  }

  /** Presses the toolbar button that the editor wired to the given listener. */
  private void press(Class<? extends ActionListener> listener) throws Exception
  {
    onEdt(() -> button(editor.getContentPane(), listener).doClick());
  }

  /**
   * Depth-first search for the first JButton that has an action listener of the given class.
   * Nested containers are searched before later siblings, and null is returned when no button
   * matches.
   */
  static AbstractButton button(Container parent, Class<? extends ActionListener> listener)
  {
    for(java.awt.Component c : parent.getComponents())
    {
      if(c instanceof JButton && Arrays.stream(((JButton) c).getActionListeners()).anyMatch(listener::isInstance))
      {
        return (JButton) c;
      }
      AbstractButton found = c instanceof Container ? button((Container) c, listener) : null;
      if(found != null)
      {
        return found;
      }
    }
    return null;
  }

  /** Places pins with the given pin button at the given screen x on row y, then stops. */
  private void pins(Class<? extends ActionListener> pinButton, int y, int... xs) throws Exception
  {
    // Each left click places one pin at its x on row y, and the final right click at the first x
    // ends placement. For example, row 400 with x 400 and 450 gives pins at (-200, 200) and (-100,
    // 200).
    press(pinButton);
    onEdt(() -> {
      for(int x : xs)
      {
        click(canvas, x, y, 1);
      }
      click(canvas, xs[0], y, 3);
    });
  }

  private Pin pin(int index)
  {
    return (Pin) canvas.currentSheet.pins.get(index);
  }

  /**
   * Positions are compared exactly, with a tolerance of zero.
   */
  private static void assertPin(Pin pin, int type, String number, double x, double y)
  {
    assertEquals(type, pin.getType());
    assertEquals(number, pin.numberText.getText());
    assertEquals(x, pin.getPosX(), 0);
    assertEquals(y, pin.getPosY(), 0);
  }

  @Test
  public void newSymbolAndPinButtonsPlaceRenumberedPins() throws Exception
  {
    SymbolModel first = editor.symbol;
    // The first item of the first menu replaces the symbol, and the canvas and library panel must
    // then hold the new model rather than the old one.
    onEdt(() -> editor.getJMenuBar().getMenu(0).getItem(0).doClick());
    assertNotSame(first, editor.symbol);
    assertSame(editor.symbol, canvas.schematic);
    assertSame(editor.symbol, editor.libraryPanel.symbol);

    pins(AddPinLeftListener.class, 400, 400, 450);
    assertEquals(1, canvas.view.mode);
    pins(AddPinRightListener.class, 450, 400);
    pins(AddPinDownListener.class, 500, 400);
    pins(AddPinUpListener.class, 550, 400);
    // Pins are numbered 0 to 4 in placement order across all four buttons, and each button gives
    // its own type: left 0, right 1, down 3, up 2. Rows 450, 500 and 550 map to drawing y 100, 0
    // and -100.
    assertEquals(5, canvas.currentSheet.pins.size());
    assertPin(pin(0), 0, "0", -200, 200);
    assertPin(pin(1), 0, "1", -100, 200);
    assertPin(pin(2), 1, "2", -200, 100);
    assertPin(pin(3), 3, "3", -200, 0);
    assertPin(pin(4), 2, "4", -200, -100);
  }

  @Test
  public void pinMenuEditsCopiesExtendsAndDeletes() throws Exception
  {
    pins(AddPinLeftListener.class, 400, 400);
    Pin pin = pin(0);
    // Every menu call right-clicks at (450, 400), on the pin placed at (400, 400), and picks the
    // named command; the prompt that opens is answered next.
    menu(canvas, 450, 400, "Set length");
    answer("300", "OK");
    assertEquals(300, pin.getLength());
    menu(canvas, 450, 400, "Set Pin Name");
    answer("CLK", "OK");
    assertEquals("CLK", pin.nameText.getText());
    menu(canvas, 450, 400, "Set Pin No");
    answer("A7", "OK");
    assertEquals("A7", pin.numberText.getText());

    // Copy arms a paste. The left click at (400, 500), drawing point (-200, 0), drops the copy,
    // and the right click ends pasting. The copy keeps the name CLK but is given the number A1
    // rather than A7.
    menu(canvas, 450, 400, "Copy");
    onEdt(() -> {
      click(canvas, 400, 500, 1);
      click(canvas, 400, 500, 3);
    });
    assertEquals(2, canvas.currentSheet.pins.size());
    assertPin(pin(1), 0, "A1", -200, 0);
    assertEquals("CLK", pin(1).nameText.getText());

    menu(canvas, 450, 400, "Extend length");
    // Extend length waits for a click. Screen x 600 is drawing x 200, which is 400 from the pin's
    // point at -200, so 400 becomes the new length.
    onEdt(() -> click(canvas, 600, 400, 1));
    assertEquals(400, pin.getLength());
    assertEquals(1, canvas.view.mode);

    menu(canvas, 450, 400, "Delete");
    // After the delete, the copy moves to index 0 and keeps its number A1, so the pins left are
    // not renumbered.
    assertEquals(Arrays.asList(pin(0)), canvas.currentSheet.pins);
    assertEquals("A1", pin(0).numberText.getText());
  }

  @Test
  public void cancellingAPinPromptChangesNothingAndShowsNoError() throws Exception
  {
    pins(AddPinLeftListener.class, 400, 400);
    menu(canvas, 450, 400, "Set length");
    answer(null, "Cancel");
    assertNull(leftMessage());
    // A cancelled prompt must leave the default length of 200 in place and no error pane behind.
    assertEquals(200, pin(0).getLength());
  }

  /** Answers an option pane still showing with OK and returns its message; null when none shows. */
  static String leftMessage() throws Exception
  {
    onEdt(() -> {});
    for(Window w : Window.getWindows())
    {
      // Only showing windows that hold a JOptionPane count; that pane's message is returned after
      // OK is pressed.
      if(w.isShowing() && find(w, JOptionPane.class, null) != null)
      {
        return answer(null, "OK");
      }
    }
    return null;
  }

  @Test
  public void escapeEndsPinPlacementWithoutAGhostPin() throws Exception
  {
    press(AddPinLeftListener.class);
    onEdt(() -> {
      click(canvas, 400, 400, 1);
      canvas.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
    });
    assertEquals(1, canvas.view.mode);
    // Escape after one placed pin ends placement with mode 1, nothing pending and just the clicked
    // pin, so no half-made pin is left.
    assertNull(canvas.pendingWire);
    assertEquals(1, canvas.currentSheet.pins.size());
  }

  @Test
  public void drawToolsDrawOnTheChosenSymbolLayer() throws Exception
  {
    onEdt(() -> {
      // Type index 1 sends every tool to layer 7, as the asserts below check.
      editor.symbolTypeBox.setSelectedIndex(1);
      button(editor.getContentPane(), DrawCircleListener.class).doClick();
      click(canvas, 400, 400, 1);
      // For the circle, a click 50 pixels right of the centre gives a radius of 100.
      click(canvas, 450, 400, 1);
      button(editor.getContentPane(), DrawRectListener.class).doClick();
      click(canvas, 400, 400, 1);
      click(canvas, 500, 450, 1);
      button(editor.getContentPane(), DrawArcListener.class).doClick();
      click(canvas, 400, 400, 1);
      click(canvas, 500, 400, 1);
      click(canvas, 450, 370, 1);
      button(editor.getContentPane(), DrawLineListener.class).doClick();
      click(canvas, 400, 400, 1);
      click(canvas, 500, 400, 1);
      // The line and the polygon are both ended with a right click on their last point.
      click(canvas, 500, 400, 3);
      button(editor.getContentPane(), DrawPolygonListener.class).doClick();
      click(canvas, 400, 400, 1);
      click(canvas, 500, 400, 1);
      click(canvas, 500, 450, 1);
      click(canvas, 500, 450, 3);
      button(editor.getContentPane(), DrawTextListener.class).doClick();
    });
    // The text tool's click opens a prompt, so it is queued with later and answered from the test
    // thread.
    later(() -> click(canvas, 400, 400, 1));
    answer("VCC", "OK");

    assertEquals(7, canvas.activeLayer);
    assertEquals(Collections.singleton(7), canvas.currentSheet.properties.keySet());
    ElementLists shapes = (ElementLists) canvas.currentSheet.properties.get(7);
    assertEquals(1, shapes.tracks.size());
    assertEquals(100, ((common.EllipseShape) shapes.tracks.get(0)).radiusX, 0);
    assertEquals(1, shapes.texts.size());
    assertEquals(3, shapes.pins.size());
    // Each row pairs the value stored in hitRadius with a point count, in drawing order: the
    // rectangle's four corners, the line's two clicks and the polygon's three clicks. By
    // elimination, the arc is the one shape in texts.
    int[][] kindAndPoints = {{1, 4}, {4, 2}, {5, 3}};
    for(int i = 0; i < 3; i++)
    {
      PathShape path = (PathShape) shapes.pins.get(i);
      assertEquals(kindAndPoints[i][0], path.hitRadius);
      assertEquals(kindAndPoints[i][1], path.points.size());
    }
    assertEquals("VCC", ((TextLabel) shapes.vias.get(0)).getText());
  }

  @Test
  public void undoAndRedoPinsAndShapes() throws Exception
  {
    pins(AddPinLeftListener.class, 400, 400);
    onEdt(() -> {
      button(editor.getContentPane(), DrawCircleListener.class).doClick();
      click(canvas, 400, 500, 1);
      click(canvas, 450, 500, 1);
    });
    menu(canvas, 450, 400, "Set length");
    answer("300", "OK");
    // The list is captured once, so the checks below hold only if undo and redo change this same
    // list rather than replace it.
    ElementLists shapes = (ElementLists) canvas.currentSheet.properties.get(canvas.activeLayer);

    // Three steps are undone newest first: the length change, then the circle, then the pin. Redo
    // replays them oldest first, and an undo after the redos still reverses the length change.
    press(UndoListener.class);
    assertEquals(200, pin(0).getLength());
    press(UndoListener.class);
    assertEquals(0, shapes.tracks.size());
    press(UndoListener.class);
    assertEquals(0, canvas.currentSheet.pins.size());

    press(RedoListener.class);
    press(RedoListener.class);
    press(RedoListener.class);
    assertEquals(1, canvas.currentSheet.pins.size());
    assertEquals(1, shapes.tracks.size());
    assertEquals(300, pin(0).getLength());
    press(UndoListener.class);
    assertEquals(200, pin(0).getLength());

    SymbolGraphic gate = (SymbolGraphic) ((SymbolLayer) editor.symbol.layers.get(0)).parts.get(0);
    // Screen (530, 430) is drawing point (60, 140); the asserts show that the text changed there
    // is the gate's type text.
    menu(canvas, 530, 430, "Change Text");
    answer("IC", "OK");
    press(UndoListener.class);
    // Undo restores both the gate's type text and the symbol's type code, and leaves the circle in
    // place.
    assertEquals("U", gate.typeText.getText());
    assertEquals("U", editor.symbol.typeCode);
    assertEquals(1, shapes.tracks.size());
    press(RedoListener.class);
    assertEquals("IC", gate.typeText.getText());
    assertEquals("IC", editor.symbol.typeCode);
  }

  /** Types the text into the field and leaves it, as the focus listeners see it. */
  static void leave(JTextField field, String text)
  {
    // Each focus listener's focusLost is called directly, because the field never gets focus in
    // the test, so the listeners read the text as if it had been typed and left.
    field.setText(text);
    for(FocusListener l : field.getFocusListeners())
    {
      l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    }
  }

  @Test
  public void libraryPanelFieldsAndBoxesReachEveryGate() throws Exception
  {
    PartEditPanel panel = editor.libraryPanel;
    onEdt(() -> {
      leave(panel.nameField, "7400");
      leave(panel.attributeField, "NAND");
      leave(panel.refField, "IC");
      // Gate combo index 2 is read back below as rotation 2.
      panel.gateCombo.setSelectedIndex(2);
      // One click on each box turns off the five symbol-wide flags and the three gate texts'
      // visibility that are asserted below.
      panel.valueVisibleBox.doClick();
      panel.nameVisibleBox.doClick();
      panel.attrVisibleBox.doClick();
      panel.typeVisibleBox.doClick();
      panel.refVisibleBox.doClick();
    });
    SymbolModel symbol = editor.symbol;
    SymbolGraphic gate = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
    assertEquals("7400", gate.partNameText.getText());
    assertEquals("NAND", gate.attributeText.getText());
    assertEquals("IC", gate.typeText.getText());
    assertEquals("IC", symbol.typeCode);
    assertEquals(2, symbol.rotation);
    assertFalse(symbol.showGrid || symbol.showPinNumbers || symbol.showLabels || symbol.showPower || symbol.showPinNames);
    assertFalse(gate.attributeText.visible || gate.partNameText.visible || gate.typeText.visible);
  }

  /** Selects the tree row, right-clicks it and picks the command from the gate menu. */
  private void treeMenu(int row, String command) throws Exception
  {
    PartEditPanel panel = editor.libraryPanel;
    onEdt(() -> {
      // The row is selected in code before the right press at (5, 5), so the menu acts on that
      // row. The item click is queued with later because it opens a prompt.
      panel.tree.setSelectionRow(row);
      panel.tree.dispatchEvent(new MouseEvent(panel.tree, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
    });
    AbstractButton item = find(panel.popupMenu, AbstractButton.class, command);
    later(() -> {
      panel.popupMenu.setVisible(false);
      item.doClick();
    });
  }

  @Test
  public void gateTreeMenuAddsGateArraysAndGates() throws Exception
  {
    pins(AddPinLeftListener.class, 400, 400, 450);
    treeMenu(0, "Add new gatearray");
    answer("Power", "OK");
    ArrayList layers = editor.symbol.layers;
    assertEquals(2, layers.size());
    assertEquals("Power", ((SymbolLayer) layers.get(1)).name);

    // The gate command on row 2 adds a copy to the first array with prefix B. The copy becomes the
    // shown sheet and the only enabled gate, and keeps both pins, the first renumbered to 2 after
    // the original's 0 and 1.
    treeMenu(2, "Add indentical gate");
    answer("B", "OK");
    ArrayList gates = ((SymbolLayer) layers.get(0)).parts;
    assertEquals(2, gates.size());
    SymbolGraphic copy = (SymbolGraphic) gates.get(1);
    assertEquals("B", copy.prefix);
    assertSame(copy, canvas.currentSheet);
    assertTrue(copy.enabled);
    assertFalse(((SymbolGraphic) gates.get(0)).enabled);
    assertEquals(2, copy.pins.size());
    assertEquals("2", ((Pin) copy.pins.get(0)).numberText.getText());
  }
}
