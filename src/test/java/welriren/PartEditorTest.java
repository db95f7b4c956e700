package welriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import PCB.BoardUtils;
import PCB.PartLibraryIo;
import PCB.SymbolLibraryIo;
import common.CadUtils;
import cytavel.SymbolModel;
import dalvofen.Footprint;

/**
 * Drives the part editor through its menus, buttons and the chooser dialogs they open, which are
 * answered from the test thread while the event thread waits in them.
 */
public class PartEditorTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String zip;
  private WelrirenApp app;

  interface Step
  {
    void run() throws Exception;
  }

  private static void onEdt(Step step) throws Exception
  {
    EventQueue.invokeAndWait(() -> {
      try
      {
        step.run();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  private static <T extends Component> T find(Container parent, Class<T> type, String text)
  {
    for (Component c : parent.getComponents())
    {
      if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
        return type.cast(c);
      T found = c instanceof Container ? find((Container) c, type, text) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  /** The editor's button or menu item of that text. */
  private AbstractButton button(String text)
  {
    AbstractButton button = find(app.getContentPane(), AbstractButton.class, text);
    for (int m = 0; button == null; m++)
      for (Component item : app.getJMenuBar().getMenu(m).getMenuComponents())
        button = text.equals(((AbstractButton) item).getText()) ? (AbstractButton) item : button;
    return button;
  }

  /** Presses the button or menu item, waits for the window it opens and returns it. */
  private Window open(String text) throws Exception
  {
    onEdt(() -> {}); // a button pressed before has closed its window
    EventQueue.invokeLater(button(text)::doClick);
    for (int i = 0; i < 100; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w != app)
        {
          onEdt(() -> {});
          return w;
        }
    }
    throw new AssertionError(text + " opened nothing");
  }

  /** Presses the library node in the window's tree, picks the item from the list, presses the button. */
  private static void pick(Window w, String library, String item, String button) throws Exception
  {
    onEdt(() -> {
      JTree tree = find(w, JTree.class, null);
      for (int r = 0; r < tree.getRowCount(); r++)
        tree.expandRow(r);
      for (int r = 0; r < tree.getRowCount(); r++)
        if (tree.getPathForRow(r).getLastPathComponent().toString().equals(library))
        {
          Rectangle row = tree.getRowBounds(r);
          tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 5, row.y + 5, 1, false,
              MouseEvent.BUTTON1));
        }
      if (item != null)
        find(w, JList.class, null).setSelectedValue(item, false);
    });
    if (button != null)
      press(w, button);
  }

  /** Presses the window's button later, so that a dialog it opens can be answered. */
  private static void press(Window w, String button)
  {
    EventQueue.invokeLater(() -> find(w, AbstractButton.class, button).doClick());
  }

  private static String answer() throws Exception
  {
    return answer("OK", null);
  }

  /** Answers the option pane that shows next: types the input, if any, presses the button and returns its message. */
  private static String answer(String button, String input) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && find(w, JOptionPane.class, null) != null)
        {
          String message = String.valueOf(find(w, JOptionPane.class, null).getMessage());
          onEdt(() -> {
            if (input != null)
              find(w, JTextField.class, null).setText(input);
            find(w, AbstractButton.class, button).doClick();
          });
          return message;
        }
    }
    throw new AssertionError("no message showed");
  }

  /**
   * A package with parameters, part types, a manufacturer, a symbol, a footprint, two SPICE models, a datasheet
   * and an empty part library.
   */
  @Before
  public void openEditor() throws Exception
  {
    zip = new File(folder.getRoot(), "Lib.zip").getPath();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
    {
      out.putNextEntry(new ZipEntry("SPICE/diodes.lib"));
      out.write("* diodes\n.model D1N914 D(Is=2.52n)\n.model D1N4148 D(Is=2.52n Rs=.568)\n".getBytes());
      out.putNextEntry(new ZipEntry("DATASHEET/diodes/1N4148.pdf"));
      out.write("%PDF-1.4".getBytes());
      out.putNextEntry(new ZipEntry("ID/Spec.id"));
      out.write("Power\nTolerance\n".getBytes());
      out.putNextEntry(new ZipEntry("ID/type.id"));
      out.write("<Diode>\nSchottky\nZener\n</Diode>\n<Resistor>\nChip\n</Resistor>\n".getBytes());
      out.putNextEntry(new ZipEntry("ID/manu.id"));
      out.write("NXP\n".getBytes());
    }
    SymbolModel symbol = new SymbolModel();
    symbol.partNumber = "DIODE";
    SymbolLibraryIo.updateSymbolFile(zip, "SYMBOL/discrete.sym", symbol, "add");
    Footprint footprint = new Footprint();
    footprint.name = "SOD123";
    BoardUtils.editFootprintLibrary(zip, "FOOTPRINT/smd.ftp", footprint, "add");
    PartLibraryIo.createComponentFile(zip, "Component/Diodes.lib");
    CadUtils.savePartSetup(new ArrayList(Arrays.asList(zip)), "", "", "", "PART");
    File database = folder.newFolder("database");
    BoardUtils.writeFile(CadUtils.appDataFolder() + "\\install.dat", "LibraryPath:" + database.getPath() + "\n");
    onEdt(() -> {
      app = new WelrirenApp();
      app.setVisible(true);
    });
  }

  @After
  public void closeEditor() throws Exception
  {
    onEdt(() -> app.dispose());
    new File(CadUtils.appDataFolder() + "\\Partsetup.dat").delete();
    new File(CadUtils.appDataFolder() + "\\install.dat").delete();
  }

  /**
   * The chooser dialogs link a symbol, a footprint, a SPICE model and a datasheet to a new part;
   * Save As writes it into a part library of the package, Open brings it back with the same
   * links loaded and the sub types of its type, and Delete takes it out of the library.
   */
  @Test
  public void linkedPartIsSavedAndOpenedAgain() throws Exception
  {
    pick(open("Symbol"), "discrete.sym", "DIODE", "GET");
    pick(open("Footprint"), "smd.ftp", "SOD123", "GET");
    pick(open("SPICE model"), "diodes.lib", "D1N4148", "GET");
    pick(open("Datasheet"), "1N4148.pdf", null, "OK");
    onEdt(() -> app.mainTypeCombo.setSelectedItem("Diode"));

    Window save = open("Save As");
    pick(save, "Diodes.lib", null, null);
    onEdt(() -> ((WelriRenDialog) save).newNameField.setText("1N4148"));
    EventQueue.invokeLater(() -> find(save, AbstractButton.class, "Save").doClick());
    assertEquals("Sucess !", answer());
    onEdt(() -> {});
    assertEquals("Part Editor - 1N4148", app.getTitle());

    onEdt(() -> button("New").doClick());
    assertNull(app.currentPart.name);
    assertEquals("", app.commentArea.getText());

    pick(open("Open"), "Diodes.lib", "1N4148", "GET");
    onEdt(() -> {});
    PartEntry part = app.currentPart;
    assertEquals("Part Editor - 1N4148", app.getTitle());
    assertEquals(Arrays.asList("Diode", "DIODE", "SOD123", "D1N4148", "1N4148.pdf"),
        Arrays.asList(part.componentType, part.symbolName, part.footprintName, part.spiceName, part.auxName));
    assertEquals("DIODE", part.symbol.partNumber);
    assertEquals("SOD123", part.footprint.name);
    assertEquals(".model D1N4148 D(Is=2.52n Rs=.568)", app.commentArea.getText());
    assertEquals("1N4148.pdf", app.pdfFileNameField.getText());
    assertEquals(1, app.symbolCombo.getItemCount());
    assertEquals("Schottky", app.subTypeCombo.getItemAt(0));

    Window delete = open("Delete");
    pick(delete, "Diodes.lib", "1N4148", "Delete");
    assertEquals("Sure to delete 1N4148 ?", answer("Yes", null));
    onEdt(delete::dispose);
    assertNull(PartLibraryIo.readComponent(zip, "Component/Diodes.lib", "1N4148"));
  }

  /** The Parameters window lists the package's parameters; Add, Edit and Delete, of the first one too, write them back. */
  @Test
  public void parametersOfThePackageAreEdited() throws Exception
  {
    Window frame = open("Parameters");
    JList list = find(frame, JList.class, null);
    press(frame, "Add");
    answer("OK", "Voltage");
    onEdt(() -> list.setSelectedValue("Power", false));
    press(frame, "Edit");
    answer("OK", "Current");
    onEdt(() -> list.setSelectedIndex(0));
    press(frame, "Delete");
    onEdt(frame::dispose);
    assertEquals(Arrays.asList("Tolerance", "Voltage"), PartLibraryIo.readSpecs(zip));
  }

  /** The Manufacturers window lists the manufacturers of the first package, with no message on opening. */
  @Test
  public void manufacturersWindowListsThePackage() throws Exception
  {
    ManufacturerEditor frame = (ManufacturerEditor) open("Manufacturers");
    String message = null;
    for (Window w : Window.getWindows())
      if (w.isShowing() && find(w, JOptionPane.class, null) != null)
      {
        message = String.valueOf(find(w, JOptionPane.class, null).getMessage());
        onEdt(w::dispose);
      }
    onEdt(frame::dispose);
    assertNull(message);
    assertEquals(Arrays.asList("NXP"), Arrays.asList(frame.manufacturerModel.toArray()));
  }

  /** The part types window shows the sub types of the chosen type and the parameters of the install library; a parameter is added as a column once. */
  @Test
  public void partTypesWindowShowsTheInstallLibrary() throws Exception
  {
    BoardUtils.writeFile(CadUtils.appDataFolder() + "\\install.dat", "LibraryPath:" + zip + "\n");
    LibraryBrowserFrame frame = (LibraryBrowserFrame) open("Part types");
    onEdt(() -> frame.mainTypeCombo.setSelectedItem("Diode"));
    assertEquals(Arrays.asList("Schottky", "Zener", "Power", "Tolerance"), Arrays.asList(frame.subTypeCombo.getItemAt(0),
        frame.subTypeCombo.getItemAt(1), frame.paramCombo.getItemAt(0), frame.paramCombo.getItemAt(1)));
    onEdt(() -> {
      find(frame, JButton.class, "Add").doClick();
      find(frame, JButton.class, "Add").doClick();
    });
    assertEquals(1, frame.tableModel.getColumnCount());
    onEdt(frame::dispose);
  }

  /**
   * A highlighted .model line is stored with the pin sequence under the part's type and symbol;
   * Find brings the sequence back for a part whose model text holds that line.
   */
  @Test
  public void pinSequenceIsSavedAndFound() throws Exception
  {
    onEdt(() -> {
      app.currentPart.componentType = "Diode";
      app.currentPart.symbolName = "DIODE";
      app.currentPart.symbol = new SymbolModel();
      app.currentPart.spiceModel = BoardUtils.loadModelFromZip(zip, "SPICE/diodes.lib", "D1N4148");
      app.commentArea.setText(BoardUtils.buildPinPath(app.currentPart.spiceModel));
      app.commentArea.selectAll();
      app.pinSequenceField.setText("2\n1");
    });
    open("Save selected model");
    assertEquals("Done !", answer());
    open("Save selected model");
    assertEquals("Fail ! Database writing error, or already in database", answer());

    onEdt(() -> app.pinSequenceField.setText(""));
    open("Find pin sequence");
    assertEquals("Done !", answer());
    assertEquals("2:1", app.pinSequenceField.getText());
    assertEquals("2:1", app.currentPart.spicePinSequence);

    onEdt(() -> app.currentPart.symbolName = "LED");
    open("Find pin sequence");
    assertEquals("Fail ! No pattern found", answer());
  }
}
