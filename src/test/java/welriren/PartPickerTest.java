/*
 * Writes two parts into a library inside a zip package, registers that package as the part setup,
 * then drives the picker dialog with a mouse press on the library row and a click on GET. The part
 * that comes back is compared field by field with the one written, and then with its deep copy.
 * The Partsetup.dat file in the app data folder is deleted after each test.
 */
package welriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import common.CadUtils;
import cytavel.BuildSettings;
import PCB.BoardUtils;
import PCB.PartLibraryIo;

public class PartPickerTest
{
  /** the fields of a component line, in the order PartLibraryIo writes them */
  private static final String[] FIELDS = { "name", "alias", "refPrefix", "refNumber", "componentType", "subType", "value",
      "manufacturer", "partNumber", "description", "specification", "datasheet", "footprintFile", "footprintName",
      "symbolFile", "symbolName", "modelFile", "modelName", "spiceFile", "spiceName", "auxFile", "auxName", "spicePinSequence" };

  /**
   * JUnit gives each test a fresh directory for the zip and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void removeSetup()
  {
    new File(CadUtils.appDataFolder() + "\\Partsetup.dat").delete();
  }

  private static PartEntry part(String name) throws Exception
  {
    PartEntry part = new PartEntry();
    // Each string field is set to "field-name", e.g. alias of part("R1K") becomes "alias-R1K", so
    // a value landing in the wrong field or part fails the compare; refNumber is skipped because
    // it is set to the number 7 below.
    for (String f : FIELDS)
      if (!f.equals("refNumber"))
        PartEntry.class.getField(f).set(part, f + "-" + name);
    // The name is plain, e.g. "R1K", because the picker lists parts by this value.
    part.name = name;
    part.refNumber = 7;
    return part;
  }

  /**
   * Only the FIELDS are compared; libraryName and footprint are checked separately by the test.
   */
  private static void assertSameFields(PartEntry expected, PartEntry actual) throws Exception
  {
    for (String f : FIELDS)
      assertEquals(f, PartEntry.class.getField(f).get(expected), PartEntry.class.getField(f).get(actual));
  }

  /**
   * Parts the library writer adds to a package are listed under their library in the picker; the
   * one chosen comes back from GET with every value written, and BoardUtils.deepCopy keeps them.
   */
  @Test
  public void writtenPartIsListedAndPickedBack() throws Exception
  {
    String zip = new File(folder.getRoot(), "Lib.zip").getPath();
    PartEntry resistor = part("R1K");
    PartLibraryIo.updateComponentFile(zip + "/Component", "Passive.lib", resistor, "add");
    PartLibraryIo.updateComponentFile(zip + "/Component", "Passive.lib", part("C10N"), "add");
    CadUtils.savePartSetup(new ArrayList(Arrays.asList(zip)), "", "", "", "PART");

    ArrayList picked = new ArrayList();
    WelriRenDialog dialog = new WelriRenDialog(new JFrame(), true, picked, new BuildSettings(), 0);
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) dialog.libraryTree.getModel().getRoot();
    assertEquals("Component", root.toString());
    TreePath library = new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath());
    assertEquals("Passive.lib", library.getLastPathComponent().toString());
    // The press lands 5 pixels inside the library row's bounds, which selects it and fills
    // partListModel.
    Rectangle row = dialog.libraryTree.getPathBounds(library);
    dialog.libraryTree.dispatchEvent(new MouseEvent(dialog.libraryTree, MouseEvent.MOUSE_PRESSED, 0, 0,
        row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
    // C10N comes before R1K even though R1K was written first.
    assertEquals(Arrays.asList("C10N", "R1K"), Collections.list(dialog.partListModel.elements()));

    dialog.partList.setSelectedValue("R1K", false);
    // GET is found by its text among the content pane's direct children only.
    for (Component c : dialog.getContentPane().getComponents())
      if (c instanceof JButton && ((JButton) c).getText().equals("GET"))
        ((JButton) c).doClick();
    assertFalse(dialog.isDisplayable());
    PartEntry chosen = (PartEntry) picked.get(0);
    assertSameFields(resistor, chosen);
    // libraryName holds the zip path, not the "/Component" path used when writing.
    assertEquals(zip, chosen.libraryName);

    PartEntry copy = (PartEntry) BoardUtils.deepCopy(chosen);
    assertSameFields(chosen, copy);
    assertEquals(chosen.libraryName, copy.libraryName);
    // A distinct footprint object shows that deepCopy copies nested objects, not just references.
    assertNotSame(chosen.footprint, copy.footprint);
  }
}
