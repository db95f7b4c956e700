package Jalvonex;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.click;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.onEdt;
import static dalvofen.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.Before;
import org.junit.Test;

import common.CadUtils;
import common.EllipseShape;
import common.FileFormats;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import sim.Plot;
import sim.SimulationFrame;
import sim.SimulationSettings;
import sim.TracePlot;
import welriren.ComponentTypes;
import welriren.PartEntry;

public class SchematicEditingTest extends SchematicDriver
{
  /**
   * A package of the user's own: resistor R1K and sine source VSIN, whose prefixes come from
   * their symbols (the part editor stores none), and a SPICE block library with the source's
   * model. SCH starts behind its registration dialog, which refuses the login and is closed.
   */
  @Before
  public void startBehindRegistration() throws Exception
  {
    String zip = new File(folder.getRoot(), "Lib.zip").getPath();
    addPart(zip, "R1K", "Passive", "RES", "R", 0);
    addPart(zip, "VSIN", ComponentTypes.spiceSourceType, "SRC", "V", 4);
    try (Writer spice = new TFileWriter(new TFile(zip + "/SPICE/Sources.lib")))
    {
      spice.write(FileFormats.spiceHeader + "\n<SPICE>\nSIN50K\nIndependent source\nSINE\n2,5,50K,1m,0\n</SPICE>\n</End>\n");
    }
    TVFS.umount();
    CadUtils.savePartSetup(new ArrayList(Arrays.asList(zip)), "", "", "", "PART");
    start();
  }

  /**
   * A part and its symbol of the given kind (4: a source, whose model is SIN50K): a circle of
   * radius 50 with pin 1 at (-100, 0) and pin 2 at (100, 0).
   */
  private static void addPart(String zip, String name, String type, String symbolName, String code, int kind)
  {
    PartEntry part = new PartEntry();
    part.name = name;
    part.componentType = type;
    part.symbolFile = "SYMBOL/Parts.sym";
    part.symbolName = symbolName;
    if (kind == 4)
    {
      part.subType = "SINE";
      part.spiceFile = "SPICE/Sources.lib";
      part.spiceName = "SIN50K";
    }
    PCB.PartLibraryIo.updateComponentFile(zip + "/Component", "Parts.lib", part, "add");
    SymbolModel symbol = new SymbolModel();
    symbol.partNumber = symbolName;
    symbol.typeCode = code;
    symbol.rotation = kind;
    SymbolGraphic gate = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
    CadUtils.addToLayer(gate.properties, new EllipseShape(1, 0, 0, 50, 50, false), 0);
    for (int i = 1; i <= 2; i++)
    {
      Pin pin = new Pin();
      pin.setName(Integer.toString(i));
      pin.setPosition(i == 1 ? -100 : 100, 0);
      gate.pins.add(pin);
    }
    PCB.SymbolLibraryIo.updateSymbolFile(zip, "SYMBOL/Parts.sym", symbol, "add");
  }

  /** Right-clicks x, y in select mode and gives the menu that shows. */
  private JPopupMenu menuAt(double x, double y) throws Exception
  {
    press(x, y, MouseEvent.BUTTON1);
    press(x, y, MouseEvent.BUTTON3);
    return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
  }

  private void choose(JPopupMenu menu, String command) throws Exception
  {
    AbstractButton item = find(menu, AbstractButton.class, command);
    later(() -> {
      menu.setVisible(false);
      item.doClick();
    });
    onEdt(() -> {});
  }

  /** The segments of all buses on the sheet, as x,y-x,y. */
  private String busSegments()
  {
    ArrayList<String> segments = new ArrayList<>();
    for (Object bus : sheet().buses.values())
      for (Enumeration e = ((BusRecord) bus).info.preorderEnumeration(); e.hasMoreElements();)
      {
        SchematicNode node = (SchematicNode) e.nextElement();
        if (node.getParent() != null)
          segments.add((int) node.getParent().x + "," + (int) node.getParent().y + "-" + (int) node.x + "," + (int) node.y);
      }
    return segments.toString();
  }

  /** A right-click on a part gives the part menu; a click on a rectangle's edge selects it. */
  @Test
  public void partMenuAndShapeSelection() throws Exception
  {
    place("R1K", 0, 0);
    JPopupMenu menu = menuAt(0, 0);
    assertTrue(find(menu, AbstractButton.class, "View footprint") != null);
    assertTrue(find(menu, AbstractButton.class, "Alternative gate") != null);
    onEdt(() -> menu.setVisible(false));

    tool(DrawRectListener.class);
    onEdt(() -> {
      SchematicPanel p = sheet();
      Point a = at(1000, 500), b = at(2000, 1200);
      p.mousePressed(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, a.x, a.y, 1, false, MouseEvent.BUTTON1));
      p.mouseMoved(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0, 0, b.x, b.y, 0, false, 0));
      p.mouseReleased(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, b.x, b.y, 1, false, MouseEvent.BUTTON1));
    });
    press(1500, 500, MouseEvent.BUTTON1);
    assertEquals(398, sheet().view.mode);
    assertEquals(1, sheet().selection.pinItems.size());
  }

  /**
   * On a bus of three segments the bus menu's Delete segment takes off the end segment under the
   * click and keeps the rest, at either end.
   */
  @Test
  public void deleteEndSegmentsOfBus() throws Exception
  {
    tool(DrawBusListener.class);
    onEdt(() -> {});
    press(0, -1000, MouseEvent.BUTTON1);
    press(1000, -1000, MouseEvent.BUTTON1);
    press(1000, 0, MouseEvent.BUTTON1);
    press(2000, 0, MouseEvent.BUTTON1);
    press(2000, 0, MouseEvent.BUTTON3);
    tool(ClearCursorListener.class);
    onEdt(() -> {});
    assertEquals("[0,-1000-1000,-1000, 1000,-1000-1000,0, 1000,0-2000,0]", busSegments());

    choose(menuAt(1500, 0), "Delete segment");
    assertEquals("[0,-1000-1000,-1000, 1000,-1000-1000,0]", busSegments());
    choose(menuAt(500, -1000), "Delete segment");
    assertEquals("[1000,-1000-1000,0]", busSegments());
  }

  /**
   * Two resistors from one part become R1 and R2. A sine source from the package's SPICE block
   * library shows its model in the model editor and writes its line into the deck; with too few
   * values it is named in the netlist's errors.
   */
  @Test
  public void referencesAndSineSourceModel() throws Exception
  {
    PartEntry first = place("R1K", 0, 0);
    PartEntry second = place("R1K", 1000, 0);
    assertEquals("R1 R2", first.refPrefix + first.refNumber + " " + second.refPrefix + second.refNumber);

    PartEntry source = place("VSIN", 0, 1000);
    choose(menuAt(0, 1000), "Edit spice model");
    Window editor = waitFor(sim.SinSourcePanel.class);
    ArrayList<String> fields = new ArrayList<>();
    onEdt(() -> {
      for (Component c : find(editor, sim.SinSourcePanel.class, null).getComponents())
        if (c instanceof JTextField && c.isVisible())
          fields.add(((JTextField) c).getText());
      find(editor, JButton.class, "Cancel").doClick();
    });
    assertEquals("[SIN50K, 2, 5, 50K, 1m, 0]", fields.toString());

    SimulationSettings settings = new SimulationSettings();
    String deck = new SpiceNetlist(sheet().wireManager.nets, sheet().pages, settings, new ArrayList())
        .buildNetlistBody(settings);
    assertTrue(deck, deck.contains("V_V1 SIN(2 5 50K 1m 0)\n"));

    source.spiceModel.symbol = "2,5";
    SpiceNetlist netlist = new SpiceNetlist(sheet().wireManager.nets, sheet().pages, settings, new ArrayList());
    assertFalse(netlist.buildNetlistBody(settings).contains("V_V1"));
    assertTrue(netlist.errors, netlist.errors.contains(" V1 ---SPICE line not built"));
  }

  /**
   * Re-load data file opens the results viewer on the project's Tran.out and AC.out and draws
   * them, the AC traces once the frequency axis is logarithmic, and restores the settings the
   * viewer saved.
   */
  @Test
  public void reloadDataFile() throws Exception
  {
    File prj = new File(folder.getRoot(), "Amp.prj");
    menu("SaveAs");
    Window w = waitFor(JFileChooser.class);
    onEdt(() -> {
      JFileChooser chooser = find(w, JFileChooser.class, null);
      chooser.setSelectedFile(prj);
      chooser.approveSelection();
    });
    assertEquals("sucess", answer(null, "OK"));
    File results = new File(folder.getRoot(), "Amp_sim");
    results.mkdir();
    Files.writeString(new File(results, "Tran.out").toPath(), "TIME,V(1)\n0,0\n0.004,2\n0.008,0\n0.012,-2\n0.016,0\n");
    Files.writeString(new File(results, "AC.out").toPath(), "FREQ,VR(1),VI(1)\n10,1,0\n1e4,0.5,-0.5\n1e8,0.1,-0.1\n");

    menu("Re-load data file");
    SimulationFrame viewer = (SimulationFrame) waitFor(SimulationFrame.class);
    JTabbedPane tabs = find(viewer, JTabbedPane.class, null);
    assertEquals("Transient AC", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1));
    onEdt(() -> tabs.setSelectedIndex(1));
    onEdt(find((Container) tabs.getComponentAt(1), JCheckBox.class, "Apply log scale")::doClick);
    onEdt(() -> {
      for (int i = 0; i < 2; i++)
      {
        TracePlot plot = find((Container) tabs.getComponentAt(i), TracePlot.class, null);
        BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
        plot.paint(image.getGraphics());
        int trace = ((Plot) plot.traces.get(0)).getColor().getRGB(), drawn = 0;
        for (int x = 0; x < image.getWidth(); x++)
          for (int y = 0; y < image.getHeight(); y++)
            drawn += image.getRGB(x, y) == trace ? 1 : 0;
        assertTrue(tabs.getTitleAt(i) + " drawn " + drawn, drawn > 100);
      }
    });

    // A Time/DIV saved by File > Save Setting comes back with the next Re-load.
    onEdt(() -> {
      tabs.setSelectedIndex(0);
      ((sim.SimulationPanel) tabs.getComponentAt(0)).timeCombo.setSelectedItem("2s");
      find(viewer, javax.swing.JMenu.class, "File").getItem(0).doClick();
      viewer.dispose();
    });
    menu("Re-load data file");
    SimulationFrame again = (SimulationFrame) waitFor(SimulationFrame.class);
    onEdt(() -> assertEquals("2s", ((sim.SimulationPanel) find(again, JTabbedPane.class, null).getComponentAt(0)).timeCombo.getSelectedItem()));
  }
}
