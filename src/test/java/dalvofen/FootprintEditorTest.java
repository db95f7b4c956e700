/*
 * Tests the footprint editor through its own actions and listeners on the Swing event thread,
 * reading results straight from the editor's footprint model. A fresh DalvoFen is built before
 * each test and disposed after it, so no test sees another test's pads. Pads are read as padArrays
 * groups of pads. Layer content is read from maps keyed by layer number: attributes holds each
 * layer's shapes, and a pad's properties hold its shape on each layer, compared by assertStyle.
 * Most pad tests place a pad through place, then act on it through the canvas context menu at the
 * same screen point.
 */
package dalvofen;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.click;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.menu;
import static dalvofen.SwingDriver.onEdt;
import static dalvofen.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import common.CadUtils;
import common.ElementLists;
import common.PathShape;
import common.TextLabel;

/**
 * The footprint editor's jobs, driven through its menus, buttons, canvas and dialogs. With the
 * editor's start view a click at screen (400, 400) lands on the grid point (-15000, -5000) and one
 * at (460, 400) on (-11000, -5000).
 */
public class FootprintEditorTest
{
  /**
   * Key of the inner layer for the arguments 0 and 3. A through-hole pad has a shape on this layer
   * as well as on layers 19 and 24, while an SMD pad has only layer 19.
   */
  private static final int INNER = PCB.BoardUtils.getInnerLayerId(0, 3);
  private DalvoFen editor;
  private FootprintCanvas canvas;

  /**
   * The editor is built and shown on the event thread, and its canvas is kept for the clicks; the
   * APPDATA folder is created first so that it exists for the editor.
   */
  @Before
  public void open() throws Exception
  {
    new File(System.getenv("APPDATA")).mkdirs();
    onEdt(() -> {
      editor = new DalvoFen();
      editor.setVisible(true);
      canvas = editor.canvas;
    });
  }

  @After
  public void close() throws Exception
  {
    onEdt(() -> editor.dispose());
  }

  /**
   * Runs the given item of the given menu on the event thread and waits for it to finish. In the
   * File menu, item 0 makes a new SMD footprint and item 1 a through-hole one. In the Edit menu,
   * item 0 converts to SMD and item 1 to through-hole, as the tests check.
   */
  private void pick(int menu, int item) throws Exception
  {
    onEdt(() -> editor.getJMenuBar().getMenu(menu).getItem(item).doClick());
  }

  /**
   * The preset arms its pad tool; a button-1 click at (x, 400) places the pad and a button-3 click
   * there ends the tool. Each placed pad forms its own group, and pads are named in placement
   * order.
   */
  private void place(java.awt.event.ActionListener preset, int x) throws Exception
  {
    onEdt(() -> {
      preset.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, ""));
      click(canvas, x, 400, 1);
      click(canvas, x, 400, 3);
    });
  }

  private Pad pad(int group, int index)
  {
    return editor.footprint.padArrays.get(group).pads.get(index);
  }

  /**
   * Positions are compared to within a thousandth of a unit.
   */
  private static void assertPad(Pad pad, String name, double x, double y)
  {
    assertEquals(name, pad.getFullName());
    assertEquals(x, pad.getPositionX(), 0.001);
    assertEquals(y, pad.getPositionY(), 0.001);
  }

  /**
   * The parameters map to the style's fields as diameter to lineWidth, width to drill and height
   * to gap. A round pad style is therefore (0, 1520, 0, 0) and a rectangular one (1, 0, 1520,
   * 3040).
   */
  private static void assertStyle(LineStyle style, int type, double diameter, double width, double height)
  {
    assertEquals(type, style.type);
    assertEquals(diameter, style.lineWidth, 0);
    assertEquals(width, style.drill, 0);
    assertEquals(height, style.gap, 0);
  }

  /**
   * New SMD gives a mirrored footprint with only layer 4, holding the U? label, and enables only
   * the convert-to-through-hole item. New through-hole gives layers 4, 6, 7, 8, 10 and 11 and the
   * opposite item states. Both replace the board the canvas shows.
   */
  @Test
  public void newSmdAndThroughHoleFootprints() throws Exception
  {
    JMenu edit = editor.getJMenuBar().getMenu(1);
    pick(0, 0);
    assertTrue(editor.footprint.mirrored);
    assertTrue(canvas.board == editor.footprint);
    assertEquals(new HashSet<Integer>(Arrays.asList(4)), editor.footprint.attributes.keySet());
    assertEquals("U?", ((TextLabel) editor.footprint.attributes.get(4).vias.get(0)).getText());
    assertFalse(edit.getItem(0).isEnabled());
    assertTrue(edit.getItem(1).isEnabled());

    pick(0, 1);
    assertFalse(editor.footprint.mirrored);
    assertTrue(canvas.board == editor.footprint);
    assertTrue(editor.footprint.attributes.keySet().containsAll(Arrays.asList(4, 6, 7, 8, 10, 11)));
    assertTrue(edit.getItem(0).isEnabled());
    assertFalse(edit.getItem(1).isEnabled());
  }

  @Test
  public void presetsPlacePadsWhereClicked() throws Exception
  {
    // Screen points 60 pixels apart are 4000 units apart, so clicks at 400, 460 and 520 give x
    // values of -15000, -11000 and -7000.
    place(new RoundPadAction(editor), 400);
    place(new RectPadAction(editor), 460);
    place(new OvalPadAction(editor), 520);
    // After placing, nothing is selected and the canvas view is back in mode 1.
    assertNull(canvas.selectedFootprint);
    assertEquals(1, canvas.view.mode);
    assertPad(pad(0, 0), "1", -15000, -5000);
    assertPad(pad(1, 0), "2", -11000, -5000);
    assertPad(pad(2, 0), "3", -7000, -5000);
    for(int i = 0; i < 3; i++)
    {
      // Each through-hole pad gets width 900 and shapes on layers 19, INNER and 24; the round,
      // rectangular and oval presets give style types 0, 1 and 4.
      assertEquals(900, pad(i, 0).width, 0);
      assertEquals(new HashSet<Integer>(Arrays.asList(19, INNER, 24)), pad(i, 0).properties.keySet());
    }
    assertStyle(pad(0, 0).properties.get(24), 0, 1520, 0, 0);
    assertStyle(pad(1, 0).properties.get(19), 1, 0, 1520, 3040);
    assertStyle(pad(2, 0).properties.get(INNER), 4, 0, 1520, 3040);

    // New SMD clears the pads, so names start again at 1. SMD pads have width 0 and only a layer
    // 19 shape.
    pick(0, 0);
    place(new SmdRectPadAction(editor), 400);
    place(new SmdCirclePadAction(editor), 460);
    assertEquals(2, editor.footprint.padArrays.size());
    assertPad(pad(1, 0), "2", -11000, -5000);
    assertEquals(0, pad(0, 0).width, 0);
    assertEquals(new HashSet<Integer>(Arrays.asList(19)), pad(1, 0).properties.keySet());
    assertStyle(pad(0, 0).properties.get(19), 1, 0, 1520, 3040);
    assertStyle(pad(1, 0).properties.get(19), 0, 1520, 0, 0);
  }

  @Test
  public void padDialogReshapesTheHoleAndALayer() throws Exception
  {
    place(new RoundPadAction(editor), 400);
    menu(canvas, 400, 400, "Properties");
    PadDialog dialog = (PadDialog) waitFor(PadDialog.class);
    onEdt(() -> {
      // Row 0 of the dialog edits the hole and row 1 the layer 19 shape. Fields are in millimetres
      // and stored times 1000: width 900 shows as 0.900, and 1.1, 2 and 3 become 1100, 2000 and
      // 3000. postActionEvent commits a field as Enter would, and layer 24 keeps the round style.
      DrillHoleForm hole = (DrillHoleForm) dialog.rows.get(0);
      DrillHoleForm top = (DrillHoleForm) dialog.rows.get(1);
      assertEquals("0.900", hole.diameterField.getText());
      hole.diameterField.setText("1.1");
      hole.diameterField.postActionEvent();
      top.shapeCombo.setSelectedIndex(1);
      top.xField.setText("2");
      top.yField.setText("3");
      top.yField.postActionEvent();
      find(dialog, JButton.class, "OK").doClick();
    });
    assertFalse(dialog.isShowing());
    assertPad(pad(0, 0), "1", -15000, -5000);
    assertEquals(1100, pad(0, 0).width, 0);
    assertStyle(pad(0, 0).properties.get(19), 1, 1520, 2000, 3000);
    assertStyle(pad(0, 0).properties.get(24), 0, 1520, 0, 0);
  }

  @Test
  public void padArrayDialogRepeatsThePad() throws Exception
  {
    place(new RoundPadAction(editor), 400);
    menu(canvas, 400, 400, "Edit Array");
    PadArrayDialog dialog = (PadArrayDialog) waitFor(PadArrayDialog.class);
    onEdt(() -> {
      List<String> values = Arrays.asList("4", "2.54", "2", "90");
      for(int i = 0; i < 4; i++)
      {
        // Each text field sits after its label, at content pane indices 1, 3, 5 and 7. The values
        // give a count of 4, a pitch of 2.54 mm and an angle of 90, and the third value, 2, shows
        // in the names, which run 1, 3, 5, 7.
        JTextField field = (JTextField) dialog.getContentPane().getComponent(2 * i + 1);
        field.setText(values.get(i));
      }
      find(dialog, JButton.class, "OK").doClick();
    });
    assertEquals(4, editor.footprint.padArrays.get(0).pads.size());
    assertPad(pad(0, 0), "1", -15000, -5000);
    // At 90 degrees the pads run along y: the fourth pad is 3 × 2540 from the first, at -5000 +
    // 7620 = 2620, and is named 7.
    assertPad(pad(0, 3), "7", -15000, -5000 + 3 * 2540);
  }

  @Test
  public void padGroupMenuRotatesCopiesAndDeletes() throws Exception
  {
    place(new RoundPadAction(editor), 400);
    PadArray group = editor.footprint.padArrays.get(0);
    // count and pitch are set directly on the group, and replicateGroup rebuilds its pads, giving
    // a second pad 2540 along the group's direction.
    group.count = 2;
    group.pitch = 2540;
    PCB.BoardUtils.replicateGroup(group);

    // Rotate 90 moves pad 2 from along x to y = -5000 + 2540.
    menu(canvas, 400, 400, "Rotate 90");
    assertEquals(90, group.angle, 0);
    assertPad(pad(0, 1), "2", -15000, -5000 + 2540);
    // Rotate value adds the typed angle: 90 + (-180) gives -90, which puts pad 2 at -5000 - 2540.
    menu(canvas, 400, 400, "Rotate value");
    answer("-180", "OK");
    assertEquals(-90, group.angle, 0);
    assertPad(pad(0, 1), "2", -15000, -5000 - 2540);
    // Text that is not a number brings up an error prompt, and Cancel on the next prompt leaves
    // the angle at -90.
    menu(canvas, 400, 400, "Rotate value");
    answer("x", "OK");
    assertTrue(answer(null, "OK").startsWith("Number format exception !"));
    menu(canvas, 400, 400, "Rotate value");
    answer(null, "Cancel");
    assertEquals(-90, group.angle, 0);

    // Copy makes the next button-1 click, at 460, drop a copy of the group there. Its pads keep
    // the rotation and continue the numbering as 3 and 4.
    menu(canvas, 400, 400, "Copy");
    onEdt(() -> {
      click(canvas, 460, 400, 1);
      click(canvas, 460, 400, 3);
    });
    assertEquals(2, editor.footprint.padArrays.size());
    assertPad(pad(1, 0), "3", -11000, -5000);
    assertPad(pad(1, 1), "4", -11000, -5000 - 2540);

    // Delete at the original's point removes the original group, so the copy becomes group 0.
    menu(canvas, 400, 400, "Delete");
    assertEquals(1, editor.footprint.padArrays.size());
    assertPad(pad(0, 0), "3", -11000, -5000);
  }

  @Test
  public void wheelZoomAndPanKeepTheDrawingUnderTheCursor() throws Exception
  {
    onEdt(() -> {
      // The logical point under screen (400, 400) is taken before zooming. After the wheel step it
      // must still lie under the cursor, within one snap step, because positions snap to the grid.
      double x = CadUtils.gridToLogicalX(400, canvas.view), y = CadUtils.gridToLogicalY(400, canvas.view);
      canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 400, 400, 0, false,
          MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
      assertEquals(x, CadUtils.gridToLogicalX(400, canvas.view), canvas.view.snapSize);
      assertEquals(y, CadUtils.gridToLogicalY(400, canvas.view), canvas.view.snapSize);
      // In pan mode, a drag from (400, 400) to (460, 430) moves the drawing by the same amount, so
      // the point taken earlier now lies under (460, 430). The listener methods are called
      // directly, as the canvas's mouse handling would call them.
      new PanModeAction(editor).actionPerformed(null);
      canvas.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 400, 400, 1, false, MouseEvent.BUTTON1));
      canvas.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 460, 430, 1, false, MouseEvent.BUTTON1));
      canvas.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 460, 430, 1, false, MouseEvent.BUTTON1));
      assertEquals(x, CadUtils.gridToLogicalX(460, canvas.view), canvas.view.snapSize);
      assertEquals(y, CadUtils.gridToLogicalY(430, canvas.view), canvas.view.snapSize);
    });
  }

  @Test
  public void drawToolsDrawOnTheChosenLayer() throws Exception
  {
    onEdt(() -> {
      // Drawing tools draw on the active layer, which is set by choosing its name in the combo.
      // The text button is off while layer 7 is active and is used only after switching to layer
      // 6.
      editor.layerCombo.setSelectedItem(PCB.BoardUtils.getLayerNameByIndex(7));
      assertEquals(7, canvas.activeLayer);
      assertFalse(editor.textButton.isEnabled());
      // Each tool takes its points from button-1 clicks; the line and the polygon end with a
      // button-3 click.
      editor.drawCircleButton.doClick();
      click(canvas, 300, 300, 1);
      click(canvas, 330, 300, 1);
      editor.drawRectButton.doClick();
      click(canvas, 300, 300, 1);
      click(canvas, 360, 330, 1);
      editor.drawArcButton.doClick();
      click(canvas, 300, 300, 1);
      click(canvas, 360, 300, 1);
      click(canvas, 330, 280, 1);
      editor.drawLineButton.doClick();
      click(canvas, 300, 300, 1);
      click(canvas, 360, 300, 1);
      click(canvas, 360, 300, 3);
      editor.drawPolygonButton.doClick();
      click(canvas, 300, 300, 1);
      click(canvas, 360, 300, 1);
      click(canvas, 360, 330, 1);
      click(canvas, 360, 330, 3);
      editor.layerCombo.setSelectedItem(PCB.BoardUtils.getLayerNameByIndex(6));
      editor.textButton.doClick();
    });
    // The text click opens a modal prompt, so it runs through later and answer enters REF.
    later(() -> click(canvas, 300, 300, 1));
    answer("REF", "OK");

    ElementLists shapes = editor.footprint.attributes.get(7);
    assertEquals(1, shapes.tracks.size());
    // The circle's radius is the 30 pixels between its two clicks, which at the start scale is
    // 2000 units.
    assertEquals(2000, ((common.EllipseShape) shapes.tracks.get(0)).radiusX, 0);
    assertEquals(1, shapes.texts.size());
    assertEquals(3, shapes.pins.size());
    // The three paths on layer 7 are checked in list order, each by its hitRadius value and its
    // point count.
    int[][] kindAndPoints = {{1, 4}, {4, 2}, {5, 3}};
    for(int i = 0; i < 3; i++)
    {
      PathShape path = (PathShape) shapes.pins.get(i);
      assertEquals(kindAndPoints[i][0], path.hitRadius);
      assertEquals(kindAndPoints[i][1], path.points.size());
    }
    assertEquals(0, shapes.vias.size());
    List texts = editor.footprint.attributes.get(6).vias;
    // The new text goes to the end of layer 6's vias list.
    assertEquals("REF", ((TextLabel) texts.get(texts.size() - 1)).getText());
  }

  @Test
  public void undoAndRedoPadsShapesAndEdits() throws Exception
  {
    place(new RoundPadAction(editor), 400);
    onEdt(() -> {
      editor.layerCombo.setSelectedItem(PCB.BoardUtils.getLayerNameByIndex(6));
      editor.drawCircleButton.doClick();
      click(canvas, 300, 300, 1);
      click(canvas, 330, 300, 1);
    });
    menu(canvas, 400, 400, "Rotate 90");
    ElementLists shapes = editor.footprint.attributes.get(6);
    PadArray group = editor.footprint.padArrays.get(0);
    // Each undo reverts the latest remaining action, so the rotation, the circle and the pad come
    // off in that order, and three redos bring all of them back.
    UndoListener undo = new UndoListener(editor);
    RedoListener redo = new RedoListener(editor);
    ActionEvent e = new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "");

    onEdt(() -> undo.actionPerformed(e));
    assertEquals(0, group.angle, 0);
    onEdt(() -> undo.actionPerformed(e));
    assertEquals(0, shapes.tracks.size());
    onEdt(() -> undo.actionPerformed(e));
    assertEquals(0, editor.footprint.padArrays.size());

    onEdt(() -> redo.actionPerformed(e));
    onEdt(() -> redo.actionPerformed(e));
    onEdt(() -> redo.actionPerformed(e));
    assertEquals(1, editor.footprint.padArrays.size());
    assertEquals(1, shapes.tracks.size());
    assertEquals(90, editor.footprint.padArrays.get(0).angle, 0);
  }

  @Test
  public void footprintConvertsBetweenSmdAndThroughHole() throws Exception
  {
    // Converting to through-hole clears mirroring, adds layers 10 and 11, and gives the pad width
    // 900 and shapes on all three pad layers. Layer 24 takes the rectangular style (1, 0, 1520,
    // 3040).
    pick(0, 0);
    place(new SmdRectPadAction(editor), 400);
    pick(1, 1);
    assertFalse(editor.footprint.mirrored);
    assertTrue(editor.footprint.attributes.keySet().containsAll(Arrays.asList(10, 11)));
    assertEquals(900, pad(0, 0).width, 0);
    assertEquals(new HashSet<Integer>(Arrays.asList(19, INNER, 24)), pad(0, 0).properties.keySet());
    assertStyle(pad(0, 0).properties.get(24), 1, 0, 1520, 3040);

    // Converting back mirrors the footprint again, removes layer 10, and leaves the pad with width
    // 0 and only its layer 19 shape.
    pick(1, 0);
    assertTrue(editor.footprint.mirrored);
    assertFalse(editor.footprint.attributes.containsKey(10));
    assertEquals(0, pad(0, 0).width, 0);
    assertEquals(new HashSet<Integer>(Arrays.asList(19)), pad(0, 0).properties.keySet());
  }

  @Test
  public void closedFootprintConvertsTheOneShown() throws Exception
  {
    // File item 5 runs after New SMD and before a pad is placed. Converting must still act on the
    // footprint the canvas shows, which stays the editor's footprint.
    pick(0, 0);
    pick(0, 5);
    place(new SmdRectPadAction(editor), 400);
    pick(1, 1);
    assertTrue(canvas.board == editor.footprint);
    assertFalse(editor.footprint.mirrored);
    assertEquals(900, pad(0, 0).width, 0);
    assertEquals(new HashSet<Integer>(Arrays.asList(19, INNER, 24)), pad(0, 0).properties.keySet());
  }
}
