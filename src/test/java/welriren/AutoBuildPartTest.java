package welriren;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import PCB.PartLibraryIo;
import common.CadUtils;
import de.schlichtherle.truezip.file.TVFS;

public class AutoBuildPartTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Depth-first search for the first AbstractButton whose text equals text, or null; text must not
   * be null, since equals is called on it.
   */
  private static AbstractButton button(Container parent, String text)
  {
    for (Component c : parent.getComponents())
    {
      if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
        return (AbstractButton) c;
      AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  /** Presses a button of the option pane that shows next, from the test thread. */
  private static void answer(String text) throws Exception
  {
    // Polls up to 100 times with a 100 ms sleep each, about ten seconds in all, before failing.
    for (int i = 0; i < 100; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && button(w, text) != null && button(w, "start build") == null)
        {
          // invokeAndWait returns even though the event thread sits in start build's modal dialog,
          // because that dialog keeps pumping events.
          EventQueue.invokeAndWait(() -> button(w, text).doClick());
          return;
        }
    }
    throw new AssertionError(text + " never showed");
  }

  private static final String[] HEADER = { "Convert", "PartName", "Alias", "MainType", "SubType", "Manu", "ManuPN",
      "Desc", "Spec", "SYMBOL_LIB", "SYMBOL_Name", "FOOTPRINT_LIB", "FOOTPRINT_NAME", "DataSheet_path",
      "DataSheet_name", "Spice_Lib", "Spice_name", "Spice_pinSequency" };

  /** Writes the book as the given entry of the zip, chooses it in the part builder and presses start build. */
  private static AutoBuildPart build(HSSFWorkbook book, File zip, String entry) throws Exception
  {
    // Closing the stream finishes the zip before the builder reads it.
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
    {
      out.putNextEntry(new ZipEntry(entry));
      book.write(out);
    }
    AutoBuildPart[] frame = new AutoBuildPart[1];
    EventQueue.invokeAndWait(() -> {
      frame[0] = new AutoBuildPart();
      frame[0].setVisible(true);
      CadUtils.addZipItem(zip.getPath(), frame[0].libraryCombo);
      frame[0].libraryCombo.setSelectedIndex(0);
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame[0].partTree.getModel().getRoot();
      AutoBuildPart.setSelectedPath(frame[0], (DefaultMutableTreeNode) root.getChildAt(0));
    });
    // invokeLater, because the click blocks in modal dialogs that only the test thread can answer;
    // invokeAndWait here would never return.
    EventQueue.invokeLater(() -> button(frame[0], "start build").doClick());
    answer("Yes");
    answer("OK");
    EventQueue.invokeAndWait(() -> frame[0].dispose());
    // Unmounting TrueZIP commits the archive changes, so readComponent sees the written library.
    TVFS.umount();
    return frame[0];
  }

  /**
   * start build writes every row of the chosen sheet marked Convert=YES, the last row and rows
   * with empty cells included, into the part library of the same name under Component/.
   */
  @Test
  public void convertRowsOfTheSheetBecomeParts() throws Exception
  {
    String[][] rows = { HEADER, { "YES", "1N4148" }, { "", "1N4001" }, { "yes", "BAT54", "", "Diode", "" } };
    HSSFWorkbook book = new HSSFWorkbook();
    HSSFSheet sheet = book.createSheet();
    for (int r = 0; r < rows.length; r++)
    {
      HSSFRow row = sheet.createRow(r);
      // A given empty value leaves its cell absent, and columns past a row's values get the header
      // name plus the row index. So BAT54 (row 3, five values) gets Spice_pinSequency3 in column
      // 17 and no cells in columns 2 and 4.
      for (int c = 0; c < HEADER.length; c++)
        if (c >= rows[r].length || rows[r][c].length() > 0)
          row.createCell(c).setCellValue(c < rows[r].length ? rows[r][c] : HEADER[c] + r);
    }
    File zip = new File(folder.getRoot(), "Lib.zip");
    AutoBuildPart frame = build(book, zip, "xls_Component/Diodes.xls");

    // Only rows marked YES or yes are built; 1N4001, with its Convert cell absent, is skipped.
    assertEquals("Creating... 1N4148\nCreating... BAT54\n", frame.logArea.getText());
    assertEquals("Spice_pinSequency3",
        PartLibraryIo.readComponent(zip.getPath(), "Component/Diodes.lib", "BAT54").spicePinSequence);
    assertEquals(null, PartLibraryIo.readComponent(zip.getPath(), "Component/Diodes.lib", "1N4001"));
  }

  /** A cell typed as a number, as a spreadsheet stores a pin sequence like 21, is built as its text. */
  @Test
  public void numberCellsAreBuiltAsText() throws Exception
  {
    HSSFWorkbook book = new HSSFWorkbook();
    HSSFSheet sheet = book.createSheet();
    HSSFRow row = sheet.createRow(0);
    for (int c = 0; c < HEADER.length; c++)
      row.createCell(c).setCellValue(HEADER[c]);
    row = sheet.createRow(1);
    row.createCell(0).setCellValue("YES");
    row.createCell(1).setCellValue("2N2222");
    // Numeric cells are expected back as "2222" and "21", with no decimal part.
    row.createCell(6).setCellValue(2222);
    row.createCell(17).setCellValue(21);
    File zip = new File(folder.getRoot(), "Lib.zip");
    AutoBuildPart frame = build(book, zip, "xls_Component/Bjt.xls");

    assertEquals("Creating... 2N2222\n", frame.logArea.getText());
    PartEntry part = PartLibraryIo.readComponent(zip.getPath(), "Component/Bjt.lib", "2N2222");
    assertEquals("2222", part.partNumber);
    assertEquals("21", part.spicePinSequence);
  }
}
