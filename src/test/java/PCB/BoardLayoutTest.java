package PCB;

import static PCB.BoardDriver.answer;
import static PCB.BoardDriver.find;
import static PCB.BoardDriver.later;
import static PCB.BoardDriver.menu;
import static PCB.BoardDriver.newDesign;
import static PCB.BoardDriver.onEdt;
import static PCB.BoardDriver.outline;
import static PCB.BoardDriver.place;
import static PCB.BoardDriver.route;
import static PCB.BoardDriver.start;
import static PCB.BoardDriver.tool;
import static PCB.BoardDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import common.CadUtils;
import dalvofen.Footprint;
import dalvofen.PadArray;
import welriren.PartEntry;

/**
 * The board layout's jobs through its menus, toolbar and canvas, on a project that the schematic
 * named last and a library package holding a two-pad part.
 */
public class BoardLayoutTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String projectDir;
  private MainWindow window;

  /** A package with footprint R0805 (pads 1 and 2, 5.08 mm apart) and part R1K, and an empty project archive. */
  @Before
  public void writeLibraryAndProject() throws Exception
  {
    String zip = new File(folder.getRoot(), "Lib.zip").getPath();
    Footprint footprint = new Footprint();
    footprint.name = "R0805";
    for (int i = 1; i <= 2; i++)
    {
      PadArray pads = BoardUtils.createDefaultFootprint(1520, 900);
      pads.pads.get(0).name = "" + i;
      pads.pads.get(0).setPosition(5080 * i - 7620, 0);
      footprint.padArrays.add(pads);
    }
    footprint.pinCount = 2;
    BoardUtils.editFootprintLibrary(zip + "/FOOTPRINT", "smd.ftp", footprint, "add");
    PartEntry part = new PartEntry();
    part.name = "R1K";
    part.refPrefix = "R";
    part.footprintFile = "FOOTPRINT/smd.ftp";
    part.footprintName = "R0805";
    PartLibraryIo.updateComponentFile(zip + "/Component", "Passive.lib", part, "add");
    CadUtils.savePartSetup(new ArrayList(Arrays.asList(zip)), "", "", "", "PART");

    // as the schematic saves a project: the archive with its parts' library under Library/Lib, a
    // netlist of 400 parts whose pins 1 form 200 nets, and the project's place in ProjectSetup.dat
    projectDir = folder.newFolder("amp").getPath();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(projectDir, "amp.prj")));
        ZipFile library = new ZipFile(zip))
    {
      out.putNextEntry(new ZipEntry("amp.sch"));
      for (ZipEntry entry : Collections.list(library.entries()))
      {
        out.putNextEntry(new ZipEntry("Library/Lib/" + entry.getName()));
        library.getInputStream(entry).transferTo(out);
      }
      String netlist = "NetList File for PCB format V1.1\n";
      String[] nets = new String[200];
      for (int i = 1; i <= 400; i++)
      {
        netlist += "<Component>\nR$" + i + "\nPath:Lib.zip$Component/Passive.lib$R1K\n</Component>\n";
        nets[i % 200] = (nets[i % 200] == null ? i % 200 + "$N" + i % 200 : nets[i % 200]) + "$R" + i + "$1";
      }
      out.putNextEntry(new ZipEntry("big.net"));
      out.write((netlist + "<PinNet>\n" + String.join("\n", nets) + "\n</PinNet>\n</End>\n").getBytes());
    }
    BoardUtils.writeFile(CadUtils.appDataFolder() + "\\ProjectSetup.dat", "LastProjectPath:" + projectDir + "\nLastProjectName:amp.prj\n");
    window = start();
  }

  @After
  public void close() throws Exception
  {
    onEdt(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows())
        w.dispose();
    });
    new File(CadUtils.appDataFolder() + "\\Partsetup.dat").delete();
    new File(CadUtils.appDataFolder() + "\\ProjectSetup.dat").delete();
  }

  /** Every trace as its nodes, pins by part and pad and corners by position. */
  private static String traces(BoardCanvas canvas)
  {
    String text = "";
    for (Object net : canvas.netMap.values())
      for (Object root : ((BoardLayer) net).tracks)
        for (Enumeration e = ((PcbNode) root).depthFirstEnumeration(); e.hasMoreElements(); )
        {
          PcbNode node = (PcbNode) e.nextElement();
          text += node.state == 0 ? node.name + "." + node.netId + " " : "(" + node.posX + "," + node.posY + ") ";
        }
    return text;
  }

  /**
   * A new four-layer design gets a board outline and two parts (one Undo press takes back the
   * second only), a wire and a trace between their pads; saved into the project and opened again,
   * it holds the same outline, footprints, trace and 5 mm grid. The timed backup waits for the
   * design's name, then writes the design into a backup archive.
   */
  @Test
  public void designIsDrawnRoutedSavedAndOpened() throws Exception
  {
    BoardCanvas canvas = window.canvas;
    assertFalse(window.initialized); // demo mode: the part limit applies
    assertEquals("5mm 5000", window.gridCombo.getSelectedItem() + " " + canvas.view.gridSize);
    newDesign(window, "4");
    assertEquals(4, window.conductorCombo.getItemCount());
    outline(window, -10000, -10000, 10000, -10000, 10000, 10000, -10000, 10000, -10000, -10000);
    String outline = canvas.board.selectedLine.points.toString();
    assertEquals(5, canvas.board.selectedLine.points.size());
    assertEquals(new Point2D.Double(-10000, 10000), canvas.board.selectedLine.points.get(3));

    place(window, "R1K", 0, 0, 0, 10000);
    onEdt(() -> tool(window.getContentPane(), UndoListener.class)); // takes back the last placement only
    assertEquals("[R0]", canvas.partMap.keySet().toString());
    place(window, "R1K", 0, 10000);
    assertEquals(new Point2D.Double(-2540, 10000), BoardUtils.findPinPosition(canvas.partMap, "R1", "1"));
    route(window, 2540, 0, 2540, 5000, -2540, 5000, -2540, 10000);
    assertEquals(1, canvas.netMap.size());
    String trace = "R0.2 (2540.0,5000.0) (-2540.0,5000.0) R1.1 ";
    assertEquals(trace, traces(canvas));
    File backup = new File(projectDir, "amp_bak2.prj");
    onEdt(() -> new SaveBackupListener(window).actionPerformed(null)); // the design has no name yet
    assertFalse(backup.exists());

    later(() -> tool(window.getContentPane(), SaveButtonListener.class));
    FileChooserDialog save = (FileChooserDialog) waitFor(w -> w instanceof FileChooserDialog);
    onEdt(() -> {
      save.newNameField.setText("board");
      find(save, JButton.class, "Save").doClick();
    });
    while (window.fileName.isEmpty()) // named once the save dialog has closed and the design is written
      Thread.sleep(50);
    onEdt(() -> new SaveBackupListener(window).actionPerformed(null));
    try (ZipFile zip = new ZipFile(backup))
    {
      assertTrue(new String(zip.getInputStream(zip.getEntry("board.pcb")).readAllBytes()).contains("R1"));
    }
    later(() -> menu(window, "File", "Open"));
    FileChooserDialog open = (FileChooserDialog) waitFor(w -> w instanceof FileChooserDialog && w != save);
    onEdt(() -> {
      assertEquals(0, canvas.partMap.size()); // Open starts from a cleared board
      open.fileList.setSelectedValue("board.pcb", false);
      find(open, JButton.class, "Open").doClick();
    });
    onEdt(() -> {});
    assertEquals(outline, canvas.board.selectedLine.points.toString());
    assertEquals("[R0, R1]", new java.util.TreeSet(canvas.partMap.keySet()).toString());
    assertEquals(new Point2D.Double(-2540, 10000), BoardUtils.findPinPosition(canvas.partMap, "R1", "1"));
    assertEquals(trace, traces(canvas));
    assertEquals("5mm 5000", window.gridCombo.getSelectedItem() + " " + canvas.view.gridSize);
  }

  /**
   * Import lists the project's netlist and places its 400 parts, each with its library footprint,
   * and reads its 200 nets, though the netlist is far longer than 8 KB.
   */
  @Test
  public void largeNetlistIsImportedWhole() throws Exception
  {
    later(() -> menu(window, "Import", "JumboCAD netlist V1.1"));
    NetlistDialog dialog = (NetlistDialog) waitFor(w -> w instanceof NetlistDialog);
    onEdt(() -> {
      assertEquals(1, dialog.fileList.getModel().getSize());
      dialog.fileList.setSelectedValue("big.net", false);
      find(dialog, JButton.class, "Start").doClick();
    });
    onEdt(() -> {});
    assertEquals(400, window.canvas.partMap.size());
    assertEquals(2, ((PartEntry) window.canvas.partMap.get("R400")).footprint.padArrays.size());
    int pins = 0;
    for (Object net : window.canvas.wireEditor.nets.values())
      pins += ((BoardLayer) net).pins.size();
    assertEquals("200 nets, 400 pins", window.canvas.wireEditor.nets.size() + " nets, " + pins + " pins");
  }

  /**
   * The netlist imported again, now listing only R1 and R2 on one net, leaves only those parts and
   * that net on the board; a netlist that cannot be read leaves the board as it is. The menu bar
   * has one Import menu.
   */
  @Test
  public void netlistImportedAgainDropsWhatItNoLongerLists() throws Exception
  {
    int imports = 0;
    for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
      if (window.getJMenuBar().getMenu(i).getText().equals("Import"))
        imports++;
    assertEquals(1, imports);
    BoardUtils.writeTextFile(new File(projectDir, "amp.prj").getPath(), "small.net", "NetList File for PCB format V1.1\n"
        + "<Component>\nR$1\nPath:Lib.zip$Component/Passive.lib$R1K\n</Component>\n"
        + "<Component>\nR$2\nPath:Lib.zip$Component/Passive.lib$R1K\n</Component>\n"
        + "<PinNet>\n1$N1$R1$1$R2$1\n</PinNet>\n</End>\n");
    NetlistDialog[] last = new NetlistDialog[1];
    for (String netlist : new String[] {"big.net", "small.net"})
    {
      later(() -> menu(window, "Import", "JumboCAD netlist V1.1"));
      NetlistDialog dialog = (NetlistDialog) waitFor(w -> w instanceof NetlistDialog && w != last[0]);
      last[0] = dialog;
      onEdt(() -> {
        dialog.fileList.setSelectedValue(netlist, false);
        find(dialog, JButton.class, "Start").doClick();
      });
      onEdt(() -> {});
    }
    assertEquals("[R1, R2]", new java.util.TreeSet(window.canvas.partMap.keySet()).toString());
    assertEquals(1, window.canvas.wireEditor.nets.size());

    // a netlist name typed wrong is told, and the board keeps its parts and nets
    later(() -> menu(window, "Import", "JumboCAD netlist V1.1"));
    NetlistDialog typed = (NetlistDialog) waitFor(w -> w instanceof NetlistDialog && w != last[0]);
    later(() -> {
      typed.newNameField.setText("smal");
      find(typed, JButton.class, "Start").doClick();
    });
    assertEquals("Error reading smal.net", answer(null, "OK"));
    assertEquals("[R1, R2]", new java.util.TreeSet(window.canvas.partMap.keySet()).toString());
    assertEquals(1, window.canvas.wireEditor.nets.size());
  }

  /**
   * Pads 0.28 mm apart break the 0.3 mm pad-pad rule and the rule check lists and marks the pair; the
   * Gerber export writes the pads and the trace into the top conductor file and the drills into
   * the drill file in the project's Gerber folder; a saved Gerber setup is read back.
   */
  @Test
  public void ruleCheckReportsTooClosePadsAndGerberHoldsPadsAndTraces() throws Exception
  {
    newDesign(window, "2");
    outline(window, -10000, -10000, 10000, -10000, 10000, 10000, -10000, 10000, -10000, -10000);
    place(window, "R1K", 0, 0, 0, 1800);
    route(window, -2540, 0, -5000, 0, -5000, 1800, -2540, 1800);
    onEdt(() -> menu(window, "DRC", "Start run"));
    BoardChecker check = (BoardChecker) waitFor(w -> w instanceof BoardChecker);
    String log = find(check, JTextArea.class, null).getText();
    // pads 1 share the traced net, so only the pair of pads 2 breaks the rule
    assertTrue(log, log.startsWith("Scanning layer : Top\n  Pad-Pad Clearance FAIL\n    Pad(R0,Pin2)-Pad(R1,Pin2)=0.2800 FAIL\n\n"));
    assertEquals(Arrays.asList(new Point2D.Double(2540, 0), new Point2D.Double(2540, 0)), window.canvas.board.traces); // a marker per layer

    onEdt(() -> menu(window, "File", "Export Gerber"));
    GerberExportFrame gerber = (GerberExportFrame) waitFor(w -> w instanceof GerberExportFrame);
    later(() -> find(gerber, JButton.class, "Export all").doClick());
    // the package holds no drill symbols for the drill chart
    assertEquals("Err ! Drill symbol library not found !", answer(null, "OK"));
    while (!answer(null, "OK").equals("Completed !"))
      ;
    String top = BoardUtils.readFileText(projectDir + "/Gerber/ConductTop.gbr");
    assertTrue(top, top.contains("%ADD10C,1.520*%\n"));
    assertTrue(top, top.contains("G54D10*\nG01X-2540Y0D03*\nG01X2540Y0D03*\nG01X-2540Y1800D03*\nG01X2540Y1800D03*\n"));
    assertTrue(top, top.contains("%ADD12C,0.300*%\n") && top.contains("G54D12*\nG01X-5000Y0D02*\nG01X-2540Y0D01*\n"
        + "G01X-5000Y1800D02*\nG01X-5000Y0D01*\nG01X-2540Y1800D02*\nG01X-5000Y1800D01*\n"));
    String drill = BoardUtils.readFileText(projectDir + "/Gerber/NCdrill_Plate.drl");
    assertTrue(drill, drill.contains("T1C0.900\n%\nT1\n") && drill.contains("X+002540Y+001800\n"));

    // Save setup keeps a changed option in the project, and the next export frame reads it back
    onEdt(() -> {
      find((DrillPanel) gerber.drillPanels.get(0), JCheckBox.class, "Assy0").doClick();
      find(gerber, JButton.class, "Save setup").doClick();
      gerber.dispose();
      menu(window, "File", "Export Gerber");
    });
    GerberExportFrame again = (GerberExportFrame) waitFor(w -> w instanceof GerberExportFrame && w != gerber);
    assertTrue(((DrillPanel) again.drillPanels.get(0)).settings.showLayer12);
  }
}
