/*
 * Drives the footprint editor's library work through the File menu, the package and library
 * dialog, file choosers and prompts on the Swing event thread. The first test is one ordered story
 * over two package zips under APPDATA: its save step creates the library that the open and delete
 * steps use. The second test writes a library and a setup file naming a footprint, then checks
 * that a fresh editor starts on that footprint; the setup file is deleted in finally. The last
 * test saves colour settings through a file chooser into a folder whose name has a space and
 * capitals.
 */
package dalvofen;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.click;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.onEdt;
import static dalvofen.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

import org.junit.Test;

/**
 * Saves a footprint into a new library of a package, opens it again and deletes it, through the
 * File menu and the library dialog, as a user does.
 */
public class FootprintLibraryTest
{
  /**
   * Assigned inside event-thread lambdas, which cannot assign a local variable; each test disposes
   * of it before it ends.
   */
  private DalvoFen editor;

  /**
   * The dialog is modal, so the menu click goes through later and the dialog is then awaited. The
   * tests use File items 3, 4 and 6 to save, open and delete.
   */
  private FootprintChooserDialog chooser(int fileMenuItem) throws Exception
  {
    later(() -> editor.getJMenuBar().getMenu(0).getItem(fileMenuItem).doClick());
    return (FootprintChooserDialog) waitFor(FootprintChooserDialog.class);
  }

  /** Chooses the package and the library in the dialog and picks the footprint from its list. */
  private static void select(FootprintChooserDialog dialog, File zip, String footprint) throws Exception
  {
    // The package is matched in the combo by its canonical path. Row 0 is the FOOTPRINT directory,
    // expanded so that its library shows on row 1. The library is chosen by a mouse press inside
    // that row, as a user click would send it, and the footprint is then selected in the list
    // without scrolling.
    onEdt(() -> {
      dialog.packageCombo.setSelectedItem(zip.getCanonicalPath());
      dialog.tree.expandRow(0);
      java.awt.Rectangle library = dialog.tree.getRowBounds(1);
      dialog.tree.dispatchEvent(new MouseEvent(dialog.tree, MouseEvent.MOUSE_PRESSED, 0, 0,
          library.x + 5, library.y + 5, 1, false, MouseEvent.BUTTON1));
      dialog.list.setSelectedValue(footprint, false);
    });
  }

  @Test
  public void footprintIsSavedOpenedAndDeleted() throws Exception
  {
    File other = new File(System.getenv("APPDATA"), "other.zip");
    File zip = new File(System.getenv("APPDATA"), "footprints.zip");
    zip.getParentFile().mkdirs();
    // Both packages start with only an empty FOOTPRINT/ directory entry.
    for(File z : new File[] {other, zip})
    {
      try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z)))
      {
        out.putNextEntry(new ZipEntry("FOOTPRINT/"));
      }
    }
    onEdt(() -> {
      editor = new DalvoFen();
      editor.setVisible(true);
      // The round-pad preset and a button-1 click followed by a button-3 click place one
      // through-hole pad at (-15000, -5000).
      new RoundPadAction(editor).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, ""));
      click(editor.canvas, 400, 400, 1);
      click(editor.canvas, 400, 400, 3);
    });

    // Save/SaveAs: add two packages, make a library in the second and save the footprint in it
    FootprintChooserDialog save = chooser(3);
    // The two packages are added one after the other. New and Save then act on the package added
    // last, which is where the footprint is later read from.
    for(File z : new File[] {other, zip})
    {
      later(() -> find(save, JButton.class, "Add").doClick());
      Window files = waitFor(JFileChooser.class);
      onEdt(() -> {
        JFileChooser fileChooser = find(files, JFileChooser.class, null);
        fileChooser.setSelectedFile(z);
        fileChooser.approveSelection();
      });
    }
    onEdt(() -> save.tree.setSelectionRow(0));
    later(() -> find(save, JButton.class, "New").doClick());
    // The typed name smd becomes the library smd.ftp under FOOTPRINT.
    assertEquals("Enter new Library name :", answer("smd", "OK"));
    onEdt(() -> {
      assertEquals("[FOOTPRINT, smd.ftp]", String.valueOf(save.tree.getSelectionPath()));
      save.newNameField.setText("DIP2");
    });
    later(() -> find(save, JButton.class, "Save").doClick());
    assertEquals("Sucess !", answer(null, "OK"));
    assertFalse(save.isShowing());

    // Open: the saved footprint comes back into the editor
    onEdt(() -> editor.getJMenuBar().getMenu(0).getItem(0).doClick());
    // File item 0 has just made a new SMD footprint, so what GET loads replaces it.
    FootprintChooserDialog open = chooser(4);
    select(open, zip, "DIP2");
    onEdt(() -> find(open, JButton.class, "GET").doClick());
    // An empty event-thread task returns after the work GET queued, so the footprint is read after
    // it has loaded.
    onEdt(() -> {});
    assertEquals("DIP2", editor.footprint.name);
    assertTrue(editor.canvas.board == editor.footprint);
    assertEquals(1, editor.footprint.padArrays.size());
    Pad pad = editor.footprint.padArrays.get(0).pads.get(0);
    // These are the values the round preset gave the pad before saving.
    assertEquals(-15000, pad.getPositionX(), 0.001);
    assertEquals(900, pad.width, 0);
    assertEquals(1520, pad.properties.get(19).lineWidth, 0);
    // Opened after New SMD, the through-hole footprint offers the through-hole tools and layers
    onEdt(() -> editor.layerCombo.setSelectedItem(PCB.BoardUtils.getLayerNameByIndex(24)));
    assertEquals(24, editor.canvas.activeLayer);
    assertTrue(editor.getJMenuBar().getMenu(1).getItem(0).isEnabled());

    // Delete: the footprint leaves the library
    FootprintChooserDialog delete = chooser(6);
    select(delete, zip, "DIP2");
    later(() -> find(delete, JButton.class, "Delete").doClick());
    assertEquals("Sure to delete DIP2 ?", answer(null, "Yes"));
    onEdt(() -> {
      assertEquals(0, delete.listModel.getSize());
      delete.dispose();
      editor.dispose();
    });
    // Reading the library file shows that the footprint is gone from the package as well as from
    // the list.
    assertNull(PCB.BoardUtils.readFootprint(zip.getPath(), "FOOTPRINT/smd.ftp", "DIP2"));
  }

  /**
   * The footprint named in the setup file opens on start as the editor's own footprint, in its
   * kind: an SMD one offers the SMD state, and converting it gives its pads a drill.
   */
  @Test
  public void footprintNamedInTheSetupOpensOnStartInItsKind() throws Exception
  {
    File zip = new File(System.getenv("APPDATA"), "start.zip");
    zip.getParentFile().mkdirs();
    try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
    {
      out.putNextEntry(new ZipEntry("FOOTPRINT/"));
    }
    // An SMD footprint with one pad, saved into a new library as New and Save do
    onEdt(() -> {
      editor = new DalvoFen();
      editor.setVisible(true);
      editor.getJMenuBar().getMenu(0).getItem(0).doClick();
      new SmdRectPadAction(editor).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, ""));
      click(editor.canvas, 400, 400, 1);
      click(editor.canvas, 400, 400, 3);
      editor.canvas.board.name = "SMD1";
      // The library file is written with the footprint header line, and the board, named SMD1 just
      // before, is then added to it.
      PCB.BoardUtils.writeTextFile(zip.getPath(), "FOOTPRINT/start.ftp", common.FileFormats.footprintHeader + "\n");
      PCB.BoardUtils.editFootprintLibrary(zip.getPath(), "FOOTPRINT/start.ftp", editor.canvas.board, "add");
      editor.dispose();
    });
    // The setup file for the FOOTPRINT kind names the package, sub path, library and footprint,
    // one key per line.
    File setup = new File(common.CadUtils.getSetupFilePath("FOOTPRINT"));
    try(PrintWriter out = new PrintWriter(setup))
    {
      out.println("Root path:" + zip.getPath());
      out.println("Sub path:FOOTPRINT");
      out.println("Library name:start.ftp");
      out.println("Footprint name:SMD1");
    }
    try
    {
      // A new editor reads the setup on start and shows SMD1 as its own footprint, mirrored as
      // SMD, with convert-to-SMD off. Converting to through-hole gives the pad width 900 and a
      // layer 24 shape.
      onEdt(() -> {
        editor = new DalvoFen();
        editor.setVisible(true);
        assertEquals("SMD1", editor.canvas.board.name);
        assertTrue(editor.footprint == editor.canvas.board);
        assertTrue(editor.footprint.mirrored);
        JMenu edit = editor.getJMenuBar().getMenu(1);
        assertFalse(edit.getItem(0).isEnabled());
        edit.getItem(1).doClick();
        Pad pad = editor.canvas.board.padArrays.get(0).pads.get(0);
        assertEquals(900, pad.width, 0);
        assertTrue(pad.properties.containsKey(24));
        editor.dispose();
      });
    }
    finally
    {
      // Deleting the setup file keeps later editors from opening SMD1 on start.
      setup.delete();
    }
  }

  @Test
  public void coloursAreSavedIntoAFolderWithCapitals() throws Exception
  {
    // The folder name has a space and capital letters; the saved file is the typed name Board with
    // .clr added.
    File folder = new File(System.getenv("APPDATA"), "My Colours");
    folder.mkdirs();
    ColorSetting setting = new ColorSetting();
    onEdt(() -> {
      setting.pathField.setText(folder.getPath());
      setting.setVisible(true);
    });
    // Save opens a modal file chooser, so the click goes through later and the chooser is then
    // awaited.
    later(() -> find(setting, JButton.class, "Save").doClick());
    Window files = waitFor(JFileChooser.class);
    onEdt(() -> {
      JFileChooser fileChooser = find(files, JFileChooser.class, null);
      fileChooser.setSelectedFile(new File(folder, "Board"));
      fileChooser.approveSelection();
    });
    assertEquals("Save sucess !", answer(null, "OK"));
    onEdt(() -> setting.dispose());
    assertTrue(new File(folder, "Board.clr").isFile());
  }
}
