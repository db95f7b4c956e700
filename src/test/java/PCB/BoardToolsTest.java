package PCB;

import static PCB.BoardDriver.answer;
import static PCB.BoardDriver.find;
import static PCB.BoardDriver.later;
import static PCB.BoardDriver.menu;
import static PCB.BoardDriver.newDesign;
import static PCB.BoardDriver.onEdt;
import static PCB.BoardDriver.place;
import static PCB.BoardDriver.press;
import static PCB.BoardDriver.route;
import static PCB.BoardDriver.tool;
import static PCB.BoardDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dalvofen.PadArray;
import welriren.PartEntry;

/**
 * The board layout's track, copper, rule check, Gerber and pad text tools, on the library and
 * project that BoardLayoutTest writes.
 */
public class BoardToolsTest
{
  private final BoardLayoutTest project = new BoardLayoutTest();

  @Rule
  public TemporaryFolder folder = project.folder;

  private MainWindow window;

  @Before
  public void start() throws Exception
  {
    project.writeLibraryAndProject();
    window = (MainWindow) waitFor(w -> w instanceof MainWindow);
  }

  @After
  public void close() throws Exception
  {
    project.close();
  }

  /** Export all into the project's Gerber folder; returns the folder. */
  private String exportGerber() throws Exception
  {
    onEdt(() -> menu(window, "File", "Export Gerber"));
    GerberExportFrame gerber = (GerberExportFrame) waitFor(w -> w instanceof GerberExportFrame);
    later(() -> find(gerber, JButton.class, "Export all").doClick());
    while (!answer(null, "OK").equals("Completed !"))
      ;
    return window.projectPath + File.separator + "Gerber" + File.separator;
  }

  /**
   * The track menu's Width sets 0.5 mm for the next trace, which stays on the top conductor; that
   * trace turns to the bottom through a via, and copper is drawn with Bottom Conductor chosen: the
   * top file holds the trace, the bottom file the via with its own aperture and the copper.
   */
  @Test
  public void traceAfterWidthViaAndBottomCopperReachTheGerberFiles() throws Exception
  {
    newDesign(window, "2");
    place(window, "R1K", 0, 0, 0, 10000);
    route(window, 2540, 0, 2540, 10000);
    onEdt(() -> {
      tool(window.getContentPane(), ResetEditStateListener.class);
      press(window.canvas, 2540, 5000, 1);
      press(window.canvas, 2540, 5000, 3);
      later(() -> find(window.canvas.popup, JMenuItem.class, "Width").doClick());
    });
    answer("0.5", "OK");
    assertEquals(0, window.canvas.board.activeLayer);
    onEdt(() -> {
      tool(window.getContentPane(), AddTextListener.class);
      press(window.canvas, -2540, 0, 1);
      press(window.canvas, -2540, 10000, 1);
      press(window.canvas, 0, 0, 3);
      tool(window.getContentPane(), AddArcListener.class);
      press(window.canvas, -2540, 0, 1);
      press(window.canvas, -5000, 0, 1);
      press(window.canvas, -5000, 0, 3);
      find(window.canvas.popup, JMenuItem.class, "Bottom").doClick();
      press(window.canvas, -2540, 10000, 1);
      window.conductorCombo.setSelectedItem("Bottom Conductor");
      tool(window.getContentPane(), CopperButtonListener.class);
      press(window.canvas, 4000, -2000, 1);
      press(window.canvas, 8000, -2000, 1);
      press(window.canvas, 8000, -6000, 1);
      press(window.canvas, 8000, -6000, 3);
    });
    String dir = exportGerber();
    String top = BoardUtils.readFileText(dir + "ConductTop.gbr");
    assertTrue(top, top.contains("%ADD12C,0.500*%\n") && top.contains("G54D12*\nG01X2540Y10000D02*\nG01X2540Y0D01*\nG01X-5000Y0D02*\nG01X-2540Y0D01*\n"));
    String bottom = BoardUtils.readFileText(dir + "ConductBottom.gbr");
    assertTrue(bottom, bottom.contains("%ADD11C,0.700*%\n") && bottom.contains("G54D11*\nG01X-5000Y0D03*\n"));
    assertTrue(bottom, bottom.contains("G36*\nG01X4000Y-2000D02*\nG01X8000Y-2000D01*\nG01X8000Y-6000D01*\n"));
  }

  /** A board with traces and no outline: the rule check runs to its last check and lists the pads too close. */
  @Test
  public void ruleCheckWithoutOutlineListsItsErrors() throws Exception
  {
    newDesign(window, "2");
    place(window, "R1K", 0, 0, 0, 1800);
    route(window, -2540, 0, -5000, 0, -5000, 1800, -2540, 1800);
    onEdt(() -> menu(window, "DRC", "Start run"));
    String log = find(waitFor(w -> w instanceof BoardChecker), JTextArea.class, null).getText();
    assertTrue(log, log.contains("Pad(R0,Pin2)-Pad(R1,Pin2)=0.2800 FAIL") && log.endsWith("Hole-Board clearance....  PASS\n\n"));
  }

  /** Every layer of the Gerber export shows its options; a changed option is saved and read back. */
  @Test
  public void gerberLayersShowTheirOptionsAndSetupIsReadBack() throws Exception
  {
    onEdt(() -> menu(window, "File", "Export Gerber"));
    GerberExportFrame gerber = (GerberExportFrame) waitFor(w -> w instanceof GerberExportFrame);
    onEdt(() -> {
      for (Object panels : new Object[] {gerber.viewPanels, gerber.conductorPanels, gerber.drillPanels})
        for (Object panel : (Iterable) panels)
          assertTrue(((JPanel) panel).getComponentCount() > 0);
      gerber.layerList.setSelectedValue("Conductor Top", false);
      ((ConductorPanel) gerber.conductorPanels.get(0)).viasBox.doClick();
      find(gerber, JButton.class, "Save setup").doClick();
      gerber.dispose();
    });
    onEdt(() -> menu(window, "File", "Export Gerber"));
    GerberExportFrame again = (GerberExportFrame) waitFor(w -> w instanceof GerberExportFrame && w != gerber);
    onEdt(() -> again.layerList.setSelectedValue("Conductor Top", false));
    assertFalse(((ConductorPanel) again.conductorPanels.get(0)).viasBox.isSelected());
  }

  /** Pad numbers set visible at 1.0 mm are drawn at 1.0 mm. */
  @Test
  public void padNumbersTakeTheSizeSet() throws Exception
  {
    place(window, "R1K", 0, 0);
    later(() -> menu(window, "Setting", "Pad textSize/visible"));
    TextSizeDialog dialog = (TextSizeDialog) waitFor(w -> w instanceof TextSizeDialog);
    onEdt(() -> {
      dialog.traceWidthField.setText("1.0");
      dialog.visibleCheckBox.setSelected(true);
      find(dialog, JButton.class, "OK").doClick();
    });
    onEdt(() -> {});
    assertTrue(window.canvas.trackSettings.textVisible);
    for (Object part : window.canvas.partMap.values())
      for (PadArray pads : ((PartEntry) part).footprint.padArrays)
        assertEquals(1000, pads.pads.get(0).font.getSize());
  }
}
