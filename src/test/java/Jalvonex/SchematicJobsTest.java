package Jalvonex;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.click;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.onEdt;
import static dalvofen.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import common.CadUtils;
import common.RegistrationDialog;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;
import welriren.PartEntry;
import welriren.WelriRenDialog;

public class SchematicJobsTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private volatile SCH sch;

  /**
   * A package with part R1K, whose symbol RES has pin 1 at (-100, 0) and pin 2 at (100, 0); SCH
   * starts behind its registration dialog, which refuses the login (nothing listens) and is closed.
   */
  @Before
  public void startBehindRegistration() throws Exception
  {
    String zip = new File(folder.getRoot(), "Lib.zip").getPath();
    PartEntry part = new PartEntry();
    part.name = "R1K";
    part.alias = "1K";
    part.refPrefix = "R";
    part.componentType = "Passive";
    part.symbolFile = "SYMBOL/Passive.sym";
    part.symbolName = "RES";
    PCB.PartLibraryIo.updateComponentFile(zip + "/Component", "Passive.lib", part, "add");
    SymbolModel symbol = new SymbolModel();
    symbol.partNumber = "RES";
    symbol.typeCode = "R";
    SymbolGraphic gate = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
    for (int i = 1; i <= 2; i++)
    {
      Pin pin = new Pin();
      pin.setName(Integer.toString(i));
      pin.setPosition(i == 1 ? -100 : 100, 0);
      gate.pins.add(pin);
    }
    PCB.PartLibraryIo2.updateSymbolFile(zip, "SYMBOL/Passive.sym", symbol, "add");
    CadUtils.savePartSetup(new ArrayList(Arrays.asList(zip)), "", "", "", "PART");

    later(() -> sch = new SCH());
    Window registration = waitFor(RegistrationDialog.class);
    later(find(registration, JButton.class, null)::doClick);
    assertEquals("Login fail !", answer(null, "OK"));
    onEdt(() -> registration.dispatchEvent(new WindowEvent(registration, WindowEvent.WINDOW_CLOSING)));
    for (int i = 0; i < 100 && sch == null; i++)
      Thread.sleep(100);
    onEdt(() -> sch.setVisible(true));
  }

  @After
  public void close() throws Exception
  {
    onEdt(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
    new File(CadUtils.appDataFolder() + "\\Partsetup.dat").delete();
  }

  private void menu(String text)
  {
    for (int i = 0; i < sch.getJMenuBar().getMenuCount(); i++)
      for (Component c : sch.getJMenuBar().getMenu(i).getMenuComponents())
        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
          later(((JMenuItem) c)::doClick);
  }

  /** Presses the toolbar button that a listener of the given type serves. */
  private void tool(Class<? extends ActionListener> type) throws Exception
  {
    later(findTool(type)::doClick);
  }

  private JButton findTool(Class<? extends ActionListener> type)
  {
    ArrayList<Component> all = new ArrayList<>(Arrays.asList(sch.getContentPane().getComponents()));
    for (int i = 0; i < all.size(); i++)
    {
      Component c = all.get(i);
      if (c instanceof JButton && Arrays.stream(((JButton) c).getActionListeners()).anyMatch(type::isInstance))
        return (JButton) c;
      if (c instanceof java.awt.Container)
        all.addAll(Arrays.asList(((java.awt.Container) c).getComponents()));
    }
    return null;
  }

  private SchematicPanel sheet()
  {
    return (SchematicPanel) sch.sheetTabs.getSelectedComponent();
  }

  /** Clicks the sheet at a point of the drawing. */
  private void press(double x, double y) throws Exception
  {
    onEdt(() -> {
      SchematicPanel p = sheet();
      click(p, (int) Math.round((x + p.view.maxWidth + p.view.rotation) * p.view.tolerance),
          (int) Math.round((-y + p.view.maxHeight + p.view.zoom) * p.view.tolerance), MouseEvent.BUTTON1);
    });
  }

  private void choose(File file) throws Exception
  {
    Window w = waitFor(JFileChooser.class);
    onEdt(() -> {
      JFileChooser chooser = find(w, JFileChooser.class, null);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  /** Picks R1K from its library in the part picker and puts it on the sheet at x, y. */
  private void placeResistor(double x, double y) throws Exception
  {
    tool(RedrawListener.class);
    WelriRenDialog picker = (WelriRenDialog) waitFor(WelriRenDialog.class);
    onEdt(() -> {
      Rectangle row = picker.libraryTree.getRowBounds(1);
      picker.libraryTree.dispatchEvent(new MouseEvent(picker.libraryTree, MouseEvent.MOUSE_PRESSED, 0, 0,
          row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
      find(picker, JList.class, null).setSelectedValue("R1K", false);
      find(picker, JButton.class, "GET").doClick();
    });
    for (int i = 0; i < 50 && sheet().selectedPart == null; i++)
      Thread.sleep(100);
    press(x, y);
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
    placeResistor(0, 0);
    placeResistor(1000, 0);
    tool(Rotate92Listener.class);
    onEdt(() -> {});
    press(100, 0);
    press(900, 0);
  }

  /** The placed parts and the wire form one net; undo takes back the wire, then R2, and redo puts both back. */
  @Test
  public void placeWireUndoRedo() throws Exception
  {
    drawCircuit();
    assertEquals("[[R1:2, R2:1]]", nets());
    tool(ComponentOrientAction.class);
    onEdt(() -> {});
    assertEquals("[]", nets());
    assertEquals(2, sheet().pages.size());
    tool(ComponentOrientAction.class);
    onEdt(() -> {});
    assertEquals(1, sheet().pages.size());
    tool(ComponentMirrorAction.class);
    tool(ComponentMirrorAction.class);
    onEdt(() -> {});
    assertEquals(2, sheet().pages.size());
    assertEquals("[[R1:2, R2:1]]", nets());
  }

  /**
   * Save As writes the .prj; New clears the sheet; Open brings back the parts with their library
   * symbols at their places and the net; the netlist goes into the project.
   */
  @Test
  public void saveNewOpenAndNetlist() throws Exception
  {
    drawCircuit();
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
    assertEquals("[[R1:2, R2:1]]", nets());
    PartEntry r2 = (PartEntry) sheet().pages.get(1);
    Point2D pin = PCB.BoardUtils.findPinPosition(r2.symbol, "1");
    assertEquals(900, pin.getX(), 1e-9);
    assertEquals(0, pin.getY(), 1e-9);

    menu("NetList to PCB");
    JDialog netlist = (JDialog) waitFor(PCB.NetlistDialog.class);
    onEdt(() -> ((JTextField) netlist.getContentPane().getComponent(5)).setText("board"));
    later(find(netlist, JButton.class, "Start")::doClick);
    assertEquals("Complete !", answer(null, "OK"));
    try (ZipFile zip = new ZipFile(prj))
    {
      String text = new String(zip.getInputStream(zip.getEntry("board.net")).readAllBytes());
      assertTrue(text, text.contains("<Component>\nR$2\nPath:Lib.zip$Component/Passive.lib$R1K\n</Component>"));
      assertTrue(text, text.contains("$R1$2$R2$1\n"));
    }
  }
}
