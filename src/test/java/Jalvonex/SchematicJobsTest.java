package Jalvonex;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.onEdt;
import static dalvofen.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import common.CadUtils;
import common.RegistrationDialog;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;
import welriren.PartEntry;
import welriren.WelriRenDialog;

public class SchematicJobsTest extends SchematicDriver
{
  private String zip;

  /**
   * Adds a part to the package whose symbol, of the given kind (SymbolModel.rotation), shows the
   * alias and has pins 1, 2, ... at (x, 0); a kind 0 part is a SPICE subcircuit of its name.
   */
  private void addPart(String library, String name, String alias, int kind, int... pinX)
  {
    PartEntry part = new PartEntry();
    part.name = name;
    part.alias = alias;
    part.refPrefix = name.substring(0, 1);
    part.componentType = "Passive";
    part.symbolFile = "SYMBOL/Passive.sym";
    part.symbolName = name;
    if (kind == 0)
    {
      part.spiceFile = "SPICE/Passive.lib";
      part.spiceName = name;
      part.spicePinSequence = "1,2";
    }
    PCB.PartLibraryIo.updateComponentFile(zip + "/Component", library, part, "add");
    SymbolModel symbol = new SymbolModel();
    symbol.partNumber = name;
    symbol.typeCode = part.refPrefix;
    symbol.rotation = kind;
    SymbolGraphic gate = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
    gate.attributeText.setText(alias);
    for (int i = 0; i < pinX.length; i++)
    {
      Pin pin = new Pin();
      pin.setName(Integer.toString(i + 1));
      pin.setPosition(pinX[i], 0);
      gate.pins.add(pin);
    }
    PCB.SymbolLibraryIo.updateSymbolFile(zip, "SYMBOL/Passive.sym", symbol, "add");
  }

  /**
   * The standard package, added by its full path: R1K, whose symbol has pin 1 at (-100, 0) and pin
   * 2 at (100, 0); GND (text 0) and VCC_arrow with one pin at (0, 0) in reserve/port.lib; voltmeter
   * VM in reserve/spice_Meter.lib. SCH starts behind its registration dialog, which refuses the
   * login (nothing listens) and is closed.
   */
  @Before
  public void startBehindRegistration() throws Exception
  {
    zip = new File(folder.getRoot(), "LibraryV1.0.zip").getPath();
    PCB.PartLibraryIo.writeTextFile(zip, "SPICE/Passive.lib", "* passive\n.SUBCKT R1K 1 2\nR1 1 2 1k\n.ENDS R1K\n");
    addPart("Passive.lib", "R1K", "1K", 0, -100, 100);
    addPart("reserve/port.lib", "GND", "0", 1, 0);
    addPart("reserve/port.lib", "VCC_arrow", "VCC", 2, 0);
    addPart("reserve/spice_Meter.lib", "VM", "VM", 7, -100, 100);
    CadUtils.savePartSetup(new ArrayList(Arrays.asList(zip)), "", "", "", "PART");
    start();
  }

  /** The pins of each net that has any, as reference:pin. */
  private String nets()
  {
    ArrayList<ArrayList<String>> nets = new ArrayList<>();
    for (Object value : sheet().connections.values())
    {
      ArrayList<String> pins = new ArrayList<>();
      for (Enumeration e = ((NetEntry) value).info.preorderEnumeration(); e.hasMoreElements();)
      {
        SchematicNode node = (SchematicNode) e.nextElement();
        PartEntry part = (PartEntry) sheet().pages.get(node.type);
        if (node.type >= 0)
          pins.add(part.refPrefix + part.refNumber + ":" + node.value);
      }
      if (pins.size() > 0)
        nets.add(pins);
    }
    return nets.toString();
  }

  /** R1 at (0, 0) and R2 at (1000, 0), and a wire from pin 2 of R1 to pin 1 of R2. */
  private void drawCircuit() throws Exception
  {
    place("R1K", 0, 0);
    place("R1K", 1000, 0);
    wire(100, 0, 900, 0);
  }

  /** Draws a wire with the wire tool; it starts on a free pin or on a wire and ends on a free pin. */
  private void wire(double x1, double y1, double x2, double y2) throws Exception
  {
    tool(DrawWireListener.class);
    onEdt(() -> {});
    press(x1, y1);
    press(x2, y2);
  }

  /** Puts the power symbol that a toolbar button serves at x, y. */
  private void placePower(Class<? extends ActionListener> type, double x, double y) throws Exception
  {
    tool(type);
    onEdt(() -> {});
    press(x, y);
  }

  /** The placed parts and the wire form one net; undo takes back the wire, then R2, and redo puts both back. */
  @Test
  public void placeWireUndoRedo() throws Exception
  {
    drawCircuit();
    assertEquals("[[R1:2, R2:1]]", nets());
    tool(UndoAction.class);
    onEdt(() -> {});
    assertEquals("[]", nets());
    assertEquals(2, sheet().pages.size());
    tool(UndoAction.class);
    onEdt(() -> {});
    assertEquals(1, sheet().pages.size());
    tool(RedoAction.class);
    tool(RedoAction.class);
    onEdt(() -> {});
    assertEquals(2, sheet().pages.size());
    assertEquals("[[R1:2, R2:1]]", nets());
  }

  /**
   * Save As writes the .prj; New clears the sheet; Open brings back the parts, GND and VCC from the
   * package's reserve library among them, with their library symbols at their places and the nets;
   * the netlist, with the power nets named, goes into the project.
   */
  @Test
  public void saveNewOpenAndNetlist() throws Exception
  {
    drawCircuit();
    placePower(GroundListener.class, -100, -300);
    wire(-100, -300, -100, 0);
    placePower(PowerArrowListener.class, 1100, 300);
    wire(1100, 300, 1100, 0);
    File prj = new File(folder.getRoot(), "amp.prj");
    menu("SaveAs");
    choose(prj);
    assertEquals("sucess", answer(null, "OK"));
    menu("New");
    assertEquals("Save current design ?", answer(null, "No"));
    assertEquals(0, sheet().pages.size());
    assertEquals("[]", nets());

    menu("Open");
    choose(prj);
    onEdt(() -> {});
    assertEquals("[[1:1, R1:1], [R1:2, R2:1], [1:1, R2:2]]", nets());
    PartEntry r2 = (PartEntry) sheet().pages.get(1);
    Point2D pin = PCB.BoardUtils.findPinPosition(r2.symbol, "1");
    assertEquals(900, pin.getX(), 1e-9);
    assertEquals(0, pin.getY(), 1e-9);

    menu("NetList to PCB");
    JDialog netlist = (JDialog) waitFor(PCB.NetlistDialog.class);
    onEdt(() -> ((JTextField) netlist.getContentPane().getComponent(5)).setText("board"));
    later(find(netlist, JButton.class, "Start")::doClick);
    assertEquals("Complete !", answer(null, "OK"));
    try (ZipFile archive = new ZipFile(prj))
    {
      String text = new String(archive.getInputStream(archive.getEntry("board.net")).readAllBytes());
      assertTrue(text, text.contains("<Component>\nR$2\nPath:LibraryV1.0.zip$Component/Passive.lib$R1K\n</Component>"));
      assertTrue(text, text.contains("$R1$2$R2$1\n"));
      assertTrue(text, text.contains("$0$R1$1\n"));
      assertTrue(text, text.contains("$VCC$R2$2\n"));
    }

    // Tool > PCB Designer opens the board on the project, behind its own registration dialog,
    // and the board's Import lists the netlist
    menu("PCB Designer");
    Window login = waitFor(RegistrationDialog.class);
    later(find(login, JButton.class, null)::doClick);
    assertEquals("Login fail !", answer(null, "OK"));
    onEdt(login::dispose);
    javax.swing.JMenuBar board = ((PCB.MainWindow) waitFor(PCB.MainWindow.class)).getJMenuBar();
    for (int i = 0; i < board.getMenuCount(); i++)
      if (board.getMenu(i).getText().equals("Import"))
        later(board.getMenu(i).getItem(0)::doClick);
    assertEquals("board.net", find(waitFor(PCB.NetlistDialog.class), JList.class, null).getModel().getElementAt(0));
  }

  /** Cancel on New's save prompt keeps the design: parts and nets stay. */
  @Test
  public void newCancelKeepsDesign() throws Exception
  {
    drawCircuit();
    menu("New");
    assertEquals("Save current design ?", answer(null, "Cancel"));
    assertEquals(2, sheet().pages.size());
    assertEquals("[[R1:2, R2:1]]", nets());
  }

  /**
   * In a design opened from its .prj, a wire that ends on a pin already wired does not take that
   * pin into a second net.
   */
  @Test
  public void wireEndingOnWiredPinOfOpenedDesign() throws Exception
  {
    drawCircuit();
    File prj = new File(folder.getRoot(), "amp.prj");
    menu("SaveAs");
    choose(prj);
    assertEquals("sucess", answer(null, "OK"));
    menu("Open");
    choose(prj);
    assertEquals("Save current design ?", answer(null, "No"));
    onEdt(() -> {});
    assertEquals("[[R1:2, R2:1]]", nets());
    wire(1100, 0, 100, 0);
    assertEquals("[[R1:2, R2:1]]", nets());
  }

  /**
   * Export > Library package: Browse fills the library and the output folder, and Start writes the
   * zip into that folder, with the symbols of all parts, also of a part that spells its symbol
   * file in another case.
   */
  @Test
  public void exportLibraryPackage() throws Exception
  {
    PartEntry part = new PartEntry();
    part.name = "C1N";
    part.refPrefix = "C";
    part.componentType = "Passive";
    part.symbolFile = "symbol/passive.sym";
    part.symbolName = "C1N";
    PCB.PartLibraryIo.updateComponentFile(zip + "/Component", "Passive.lib", part, "add");
    SymbolModel symbol = new SymbolModel();
    symbol.partNumber = "C1N";
    PCB.SymbolLibraryIo.updateSymbolFile(zip, "SYMBOL/Passive.sym", symbol, "add");
    File out = folder.newFolder("out");
    // Browse for the output takes the folder of the file chosen.
    File anyFile = new File(out, "any.txt");
    anyFile.createNewFile();
    menu("Library package");
    ExportFrame export = (ExportFrame) waitFor(ExportFrame.class);
    Component[] browse = Arrays.stream(export.getContentPane().getComponents())
        .filter(c -> c instanceof JButton && "Browse".equals(((JButton) c).getText())).toArray(Component[]::new);
    later(((JButton) browse[0])::doClick);
    choose(new File(zip));
    onEdt(() -> {});
    assertEquals(folder.getRoot().getCanonicalPath(), export.outputPathField.getText());
    later(((JButton) browse[1])::doClick);
    choose(anyFile);
    onEdt(() -> export.outputNameField.setText("Out.zip"));
    later(find(export, JButton.class, "Start")::doClick);
    onEdt(() -> {});
    assertEquals(out.getCanonicalPath(), export.outputPathField.getText());
    try (ZipFile archive = new ZipFile(new File(out, "Out.zip")))
    {
      assertTrue(archive.getEntry("Component/Passive.lib") != null);
      String symbols = new String(archive.getInputStream(archive.getEntry("SYMBOL/Passive.sym")).readAllBytes());
      assertTrue(symbols, symbols.contains("<SYMBOL>\nR1K\n") && symbols.contains("<SYMBOL>\nC1N\n"));
    }
  }

  /**
   * A SPICE run from parts of the package added by its full path writes its deck into the project's
   * _sim folder, the folder the settings went to, keeping the project's case.
   */
  @Test
  public void spiceRunWritesDeckIntoSimFolder() throws Exception
  {
    place("R1K", 0, 0);
    tool(PlaceMeterPartAction.class);
    WelriRenDialog picker = (WelriRenDialog) waitFor(WelriRenDialog.class);
    onEdt(() -> {
      find(picker, JList.class, null).setSelectedValue("VM", false);
      find(picker, JButton.class, "GET").doClick();
    });
    press(0, 300);
    wire(-100, 300, -100, 0);
    wire(100, 300, 100, 0);
    placePower(GroundListener.class, -300, 150);
    wire(-100, 150, -300, 150);
    File work = folder.newFolder("Work");
    menu("SaveAs");
    choose(new File(work, "Amp.prj"));
    assertEquals("sucess", answer(null, "OK"));
    // Transient analysis on, as its box in the settings dialog turns it on.
    onEdt(() -> sch.simSettings.transientEnabled = true);
    menu("Setting");
    Window settings = waitFor(sim.SimSettingsDialog.class);
    onEdt(() -> find(settings, JButton.class, "Save and Exit").doClick());
    File xyce = folder.newFolder("xyce");
    // Xyce is not installed: the run goes on to write the deck, and its script does not start.
    new File(xyce, "xyce.exe").createNewFile();
    menu("XYCE bin path");
    choose(xyce);
    menu("Run");
    onEdt(() -> {});
    sch.spiceThread.join(10000);
    File simFolder = new File(work, "Amp_sim");
    String deck = new String(Files.readAllBytes(new File(simFolder, "data.cir").toPath()));
    assertTrue(deck, deck.contains(".TRAN ") && deck.contains("X_R1 0 N0 ") && deck.contains(".SUBCKT R1K 1 2"));
    try (Stream<Path> all = Files.walk(folder.getRoot().toPath()))
    {
      assertEquals(Arrays.asList(simFolder.toPath()), all
          .filter(p -> Files.isDirectory(p) && p.toString().toLowerCase().endsWith("_sim")).collect(Collectors.toList()));
    }
  }
}
