/*
 * Drives the symbol editor end to end on the Swing event thread, using the SwingDriver helpers to
 * click menus and buttons, wait for modal windows and answer their prompts. The first test is one
 * ordered story over a package zip under APPDATA that starts with only an empty SYMBOL/ directory.
 * The save step creates the library that the failed save, open, delete and library-delete steps
 * then work on, so the steps cannot be reordered. The editor is kept in a field so the
 * event-thread lambdas can assign it and later steps can reach it. The last test checks the stored
 * package list alone, without an editor.
 */
package cytavel;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.click;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.menu;
import static dalvofen.SwingDriver.onEdt;
import static dalvofen.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import javax.swing.JFileChooser;

import org.junit.Test;

import common.CadUtils;

/**
 * Saves a symbol into a new library of a package (a save that cannot be written is told), opens it
 * again and deletes it and the library, through the File menu and the symbol library dialog, as a
 * user does.
 */
public class SymbolLibraryTest
{
  /**
   * Assigned inside event-thread lambdas, which cannot assign a local variable; each test that
   * builds one disposes it at its end.
   */
  private CytaVel editor;

  /**
   * The dialog is modal, so doClick would not return until it closed; the click therefore goes
   * through later and the dialog is awaited. The tests use item 1 to open, item 2 to save and item
   * 3 to delete.
   */
  private SymbolEditDialog dialog(int fileMenuItem) throws Exception
  {
    later(() -> editor.getJMenuBar().getMenu(0).getItem(fileMenuItem).doClick());
    return (SymbolEditDialog) waitFor(SymbolEditDialog.class);
  }

  @Test
  public void symbolIsSavedOpenedAndDeleted() throws Exception
  {
    // Rewritten on every run, so the package holds only the SYMBOL/ directory entry, which the
    // save dialog shows as the top row of its library tree.
    File zip = new File(System.getenv("APPDATA"), "symbols.zip");
    zip.getParentFile().mkdirs();
    try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
    {
      out.putNextEntry(new ZipEntry("SYMBOL/"));
    }
    onEdt(() -> {
      editor = new CytaVel();
      editor.setVisible(true);
      // Gives the symbol the type code IC, read back after the open step. It also places one pin
      // with the left-pin tool by a button-1 click and then a button-3 click at the same point.
      SymbolEditorTest.leave(editor.libraryPanel.refField, "IC");
      SymbolEditorTest.button(editor.getContentPane(), AddPinLeftListener.class).doClick();
      click(editor.canvas, 400, 400, 1);
      click(editor.canvas, 400, 400, 3);
    });
    // The pin's context menu item opens the modal pin dialog. The Clock and Type 7 choices are
    // checked after the open step, as a spacing of 2 and a direction of 7.
    menu(editor.canvas, 450, 400, "Set type");
    Window types = waitFor(PinPropertiesDialog.class);
    onEdt(() -> {
      find(types, AbstractButton.class, "Clock").doClick();
      find(types, AbstractButton.class, "Type 7").doClick();
      find(types, AbstractButton.class, "OK").doClick();
    });

    // Save/SaveAs: add the package, make a library in it and save the symbol there
    SymbolEditDialog save = dialog(2);
    // Add opens a file chooser; approving the zip puts the package into the dialog.
    later(() -> find(save, JButton.class, "Add").doClick());
    Window files = waitFor(JFileChooser.class);
    onEdt(() -> {
      JFileChooser fileChooser = find(files, JFileChooser.class, null);
      fileChooser.setSelectedFile(zip);
      fileChooser.approveSelection();
    });
    // Row 0 is the SYMBOL directory, and New adds the library under the selected directory; the
    // typed name logic becomes logic.sym, as the selection path check shows.
    onEdt(() -> save.libraryTree.setSelectionRow(0));
    later(() -> find(save, JButton.class, "New").doClick());
    // answer types its first argument into the open prompt, presses the named button and returns
    // the prompt's text, so the prompt wording is checked as well.
    assertEquals("Enter new Library name :", answer("logic", "OK"));
    onEdt(() -> {
      assertEquals("[SYMBOL, logic.sym]", String.valueOf(save.libraryTree.getSelectionPath()));
      SymbolEditorTest.leave(save.newNameField, "NAND2");
    });
    later(() -> find(save, JButton.class, "Save").doClick());
    // A successful save closes the dialog, unlike the failed save below.
    assertEquals("Sucess !", answer(null, "OK"));
    assertFalse(save.isShowing());

    // Save again while the package cannot be read: the failure is told and the dialog stays
    SymbolEditDialog again = dialog(2);
    // With the zip renamed away the package cannot be read, so the save fails with the error
    // prompt. The file is renamed back right after, because the open and delete steps need it.
    File moved = new File(zip.getPath() + ".moved");
    zip.renameTo(moved);
    onEdt(() -> SymbolEditorTest.leave(again.newNameField, "NAND3"));
    later(() -> find(again, JButton.class, "Save").doClick());
    assertEquals("Error ! Library not written", answer(null, "OK"));
    moved.renameTo(zip);
    onEdt(() -> {
      // The failed save leaves the dialog open, so the test has to dispose of it itself.
      assertTrue(again.isShowing());
      again.dispose();
    });

    // Open: the dialog comes back on the saved symbol, and GET loads it into the editor
    onEdt(() -> editor.getJMenuBar().getMenu(0).getItem(0).doClick());
    SymbolEditDialog open = dialog(1);
    onEdt(() -> {
      // The open dialog comes up with the symbol saved last already selected.
      assertEquals("NAND2", open.symbolList.getSelectedValue());
      find(open, JButton.class, "GET").doClick();
    });
    // An empty task on the event thread returns only after the work GET queued has run, so the
    // editor's symbol is read after it has loaded.
    onEdt(() -> {});
    assertEquals("NAND2", editor.symbol.partNumber);
    assertEquals("IC", editor.symbol.typeCode);
    // The loaded symbol's first layer holds the graphic with its one pin, which sits at (-200,
    // 200) and carries the type chosen before saving.
    SymbolGraphic gate = (SymbolGraphic) ((SymbolLayer) editor.symbol.layers.get(0)).parts.get(0);
    assertEquals("NAND2", gate.partNameText.getText());
    assertEquals(1, gate.pins.size());
    assertEquals(-200, ((Pin) gate.pins.get(0)).getPosX(), 0);
    assertEquals(200, ((Pin) gate.pins.get(0)).getPosY(), 0);
    assertEquals(2, ((Pin) gate.pins.get(0)).getSpacing());
    assertEquals(7, ((Pin) gate.pins.get(0)).getDirection());

    // Delete: the symbol leaves the library
    SymbolEditDialog delete = dialog(3);
    later(() -> find(delete, JButton.class, "Delete").doClick());
    // Delete asks for confirmation, naming the selected symbol; Yes removes it.
    assertEquals("Sure to delete NAND2 ?", answer(null, "Yes"));
    onEdt(() -> assertEquals(0, delete.symbolNames.getSize()));
    // Reading the library file itself shows that the symbol is gone from the package, not only
    // from the dialog's list.
    assertNull(PCB.SymbolLibraryIo.searchSymbol(zip.getPath(), "SYMBOL/logic.sym", "NAND2"));

    // Delete Lib.: after two warnings the library leaves the package
    later(() -> find(delete, JButton.class, "Delete Lib.").doClick());
    // Delete Lib. asks twice and both prompts need Yes; only the second prompt's text is checked.
    answer(null, "Yes");
    assertEquals("All symbols inside the library will deleted\n Are you sure ?", answer(null, "Yes"));
    onEdt(() -> {
      // With its one library gone, the tree root has no children left.
      assertEquals(0, delete.libraryTree.getModel().getChildCount(delete.libraryTree.getModel().getRoot()));
      delete.dispose();
      editor.dispose();
    });
  }

  @Test
  public void aLibraryNameTypedWithItsExtensionGoesUnderTheSelectedDirectory() throws Exception
  {
    File zip = new File(System.getenv("APPDATA"), "typed.zip");
    zip.getParentFile().mkdirs();
    try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
    {
      out.putNextEntry(new ZipEntry("SYMBOL/"));
    }
    // Written before the editor is built, so this package is set up without the Add button used in
    // the first test.
    CadUtils.savePartSetup(new ArrayList(Arrays.asList(zip.getPath())), zip.getPath(), "", "", "SYMBOL");
    onEdt(() -> {
      editor = new CytaVel();
      editor.setVisible(true);
    });
    SymbolEditDialog save = dialog(2);
    try
    {
      // the user clicks the SYMBOL directory, presses New and types the name with its extension
      later(() -> {
        // Selecting row 0 by code does not go through the tree's mouse handling, so a press 5
        // pixels inside row 0's bounds is dispatched, as a user click would send it.
        save.libraryTree.setSelectionRow(0);
        Rectangle row = save.libraryTree.getRowBounds(0);
        save.libraryTree.dispatchEvent(new MouseEvent(save.libraryTree, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
      });
      // No message box may be left open by the click, and none after New either.
      assertNull(SymbolEditorTest.leftMessage());
      later(() -> find(save, JButton.class, "New").doClick());
      assertEquals("Enter new Library name :", answer("gates.sym", "OK"));
      assertNull(SymbolEditorTest.leftMessage());
      // A name typed with its .sym extension keeps that extension once, not twice, and lands under
      // SYMBOL.
      onEdt(() -> assertEquals("[SYMBOL, gates.sym]", String.valueOf(save.libraryTree.getSelectionPath())));
    }
    finally
    {
      // Disposing in finally keeps a failed assertion from leaving windows open for later tests.
      onEdt(() -> {
        save.dispose();
        editor.dispose();
      });
    }
  }

  @Test
  public void removingAPackageKeepsTheOthers() throws Exception
  {
    // Two packages are stored; removing the first, selected entry must leave only the second.
    CadUtils.savePackageList(new ArrayList(Arrays.asList("/libs/a.zip", "/libs/b.zip")));
    onEdt(() -> {
      LibraryChooser chooser = new LibraryChooser();
      chooser.libraryBox.setSelectedIndex(0);
      find(chooser, JButton.class, "Remove").doClick();
      chooser.dispose();
    });
    assertEquals(Arrays.asList("/libs/b.zip"), CadUtils.loadPackageList());
    // Partsetup.dat in the application data folder is deleted after the check, so the stored list
    // does not carry into later runs.
    new File(CadUtils.appDataFolder() + "\\Partsetup.dat").delete();
  }
}
