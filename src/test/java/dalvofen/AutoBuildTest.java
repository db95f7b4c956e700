package dalvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import PCB.BoardUtils;

public class AutoBuildTest
{
  /** A build sheet row marked YES becomes a terminal-block footprint in FOOTPRINT/<sheet>.ftp. */
  @Test
  public void sheetRowIsBuiltIntoThePackage() throws Exception
  {
    File zip = File.createTempFile("autobuild", ".zip");
    zip.deleteOnExit();
    writePackage(zip, false, null);
    AutoBuild[] frame = build(zip);
    assertEquals("xls_Footprint/TB.xls", frame[0].settings.libraryName);
    Footprint footprint = BoardUtils.readFootprint(zip.getPath(), "FOOTPRINT/TB.ftp", "TB3_5.0");
    PadArray pads = footprint.padArrays.get(0);
    assertEquals(3, pads.pads.size());
    for (int i = 0; i < 3; i++)
    {
      Pad pad = pads.pads.get(i);
      assertEquals(-5000 + 5000 * i, pad.getPositionX(), 1e-6);
      assertEquals(1300, pad.width, 1e-6);
    }
  }

  /** A row with no Convert value that starts with a number is left out; the rows after it are built. */
  @Test
  public void rowWithoutConvertIsLeftOut() throws Exception
  {
    File zip = File.createTempFile("autobuild", ".zip");
    zip.deleteOnExit();
    writePackage(zip, true, null);
    build(zip);
    Footprint footprint = BoardUtils.readFootprint(zip.getPath(), "FOOTPRINT/TB.ftp", "TB3_5.0");
    assertEquals(3, footprint.padArrays.get(0).pads.size());
  }

  /** A row marked YES with text where a number belongs is not built, and the user is told which row. */
  @Test
  public void rowWithTextForANumberIsTold() throws Exception
  {
    File zip = File.createTempFile("autobuild", ".zip");
    zip.deleteOnExit();
    writePackage(zip, false, "15mm");
    Thread builder = new Thread(() -> {
      try
      {
        build(zip);
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    builder.start();
    assertTrue(SwingDriver.answer(null, "OK").startsWith("Row 2 not built: "));
    builder.join();
  }

  /** Builds the TB.xls sheet of the package, as choosing it in the tree and pressing build do. */
  private static AutoBuild[] build(File zip) throws Exception
  {
    AutoBuild[] frame = new AutoBuild[1];
    EventQueue.invokeAndWait(() -> {
      frame[0] = new AutoBuild();
      AutoBuild build = frame[0];
      // as the package combo and a click on the sheet in the tree do
      build.settings.packagePath = zip.getPath();
      DefaultMutableTreeNode root = BoardUtils.readTreeRoot(zip.getPath(), "xls_Footprint");
      Enumeration<?> nodes = root.depthFirstEnumeration();
      while (nodes.hasMoreElements())
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
        if (node.toString().equals("TB.xls"))
          AutoBuild.handleNodeClick(build, node);
      }
      AutoBuild.buildFootprints(build);
      build.dispose();
    });
    return frame;
  }

  /** Writes the TB.xls sheet with one row marked YES; bodyLength, when given, is text in its Body_L cell. */
  private static void writePackage(File zip, boolean noteRow, String bodyLength) throws Exception
  {
    HSSFWorkbook book = new HSSFWorkbook();
    String[] header = {"Convert", "ShapeType", "NoPins", "UNIT", "Body_L", "Body_W", "Lead_Dia", "Drill_Dia", "Pad_Dia",
      "PITCH", "Line_W", "Outline_bottom", "Line1_Y", "Line2_Y", "Footprint_name"};
    HSSFRow row = book.createSheet("TB").createRow(0);
    for (int i = 0; i < header.length; i++)
      row.createCell(i).setCellValue(header[i]);
    if (noteRow)
      book.getSheetAt(0).createRow(1).createCell(2).setCellValue(4);
    row = book.getSheetAt(0).createRow(noteRow ? 2 : 1);
    row.createCell(0).setCellValue("YES");
    row.createCell(1).setCellValue("TerminalBlock_R1");
    row.createCell(2).setCellValue(3);
    row.createCell(3).setCellValue("mm");
    double[] values = {15.0, 8.0, 1.0, 1.3, 2.5, 5.0, 0.2, 3.0, 2.0, -2.0};
    for (int i = 0; i < values.length; i++)
      row.createCell(4 + i).setCellValue(values[i]);
    if (bodyLength != null)
      row.getCell(4).setCellValue(bodyLength);
    row.createCell(14).setCellValue("TB3_5.0");
    ByteArrayOutputStream sheet = new ByteArrayOutputStream();
    book.write(sheet);
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
    {
      out.putNextEntry(new ZipEntry("xls_Footprint/TB.xls"));
      out.write(sheet.toByteArray());
      out.putNextEntry(new ZipEntry("FOOTPRINT/"));
    }
  }
}
