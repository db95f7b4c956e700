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
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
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

    // as the schematic saves a project: the archive, and its place in ProjectSetup.dat
    projectDir = folder.newFolder("amp").getPath();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(projectDir + "\\amp.prj")))
    {
      out.putNextEntry(new ZipEntry("amp.sch"));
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
   * A new four-layer design gets a board outline and two parts, a wire and a trace between their
   * pads; saved into the project and opened again, it holds the same outline, footprints and trace.
   */
  @Test
  public void designIsDrawnRoutedSavedAndOpened() throws Exception
  {
    BoardCanvas canvas = window.canvas;
    assertFalse(window.initialized); // demo mode: the part limit applies
    newDesign(window, "4");
    assertEquals(4, window.conductorCombo.getItemCount());
    outline(window, -10000, -10000, 10000, -10000, 10000, 10000, -10000, 10000, -10000, -10000);
    String outline = canvas.board.selectedLine.points.toString();
    assertEquals(5, canvas.board.selectedLine.points.size());
    assertEquals(new Point2D.Double(-10000, 10000), canvas.board.selectedLine.points.get(3));

    place(window, "R1K", 0, 0, 0, 10000);
    assertEquals(new Point2D.Double(-2540, 10000), BoardUtils.findPinPosition(canvas.partMap, "R1", "1"));
    route(window, 2540, 0, 2540, 5000, -2540, 5000, -2540, 10000);
    assertEquals(1, canvas.netMap.size());
    String trace = "R0.2 (2540.0,5000.0) (-2540.0,5000.0) R1.1 ";
    assertEquals(trace, traces(canvas));

    later(() -> tool(window.getContentPane(), PcbRefreshListener.class));
    FileChooserDialog save = (FileChooserDialog) waitFor(w -> w instanceof FileChooserDialog);
    onEdt(() -> {
      save.newNameField.setText("board");
      find(save, JButton.class, "Save").doClick();
    });
    onEdt(() -> {});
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
  }

  /**
   * Pads 0.28 mm apart break the 0.3 mm pad-pad rule and the rule check lists and marks the pair; the
   * Gerber export writes the pads and the trace into the top conductor file and the drills into
   * the drill file.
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
    String top = BoardUtils.readFileText(projectDir + "\\Gerber\\ConductTop.gbr");
    assertTrue(top, top.contains("%ADD10C,1.520*%\n"));
    assertTrue(top, top.contains("G54D10*\nG01X-2540Y0D03*\nG01X2540Y0D03*\nG01X-2540Y1800D03*\nG01X2540Y1800D03*\n"));
    assertTrue(top, top.contains("%ADD12C,0.300*%\n") && top.contains("G54D12*\nG01X-5000Y0D02*\nG01X-2540Y0D01*\n"
        + "G01X-5000Y1800D02*\nG01X-5000Y0D01*\nG01X-2540Y1800D02*\nG01X-5000Y1800D01*\n"));
    String drill = BoardUtils.readFileText(projectDir + "\\Gerber\\NCdrill_Plate.drl");
    assertTrue(drill, drill.contains("T1C0.900\n%\nT1\n") && drill.contains("X+002540Y+001800\n"));
  }
}
