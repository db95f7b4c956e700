/*
 * Starts SCH on the event thread and drives it from the test thread. It gets past the registration
 * dialog first, then finds menu items by text and toolbar buttons by listener type. It turns
 * drawing coordinates into sheet clicks, answers file choosers and places parts through the part
 * picker. After each test every window is disposed and the setup files in the app data folder are
 * deleted.
 */
package Jalvonex;

import static dalvofen.SwingDriver.answer;
import static dalvofen.SwingDriver.click;
import static dalvofen.SwingDriver.find;
import static dalvofen.SwingDriver.later;
import static dalvofen.SwingDriver.onEdt;
import static dalvofen.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import common.CadUtils;
import common.RegistrationDialog;
import welriren.PartEntry;
import welriren.WelriRenDialog;

/** Starts SCH as its main does and drives it as a user would: menus, toolbar, sheet clicks, part picker. */
public abstract class SchematicDriver
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Volatile because the event thread assigns it while start polls it from the test thread.
   */
  volatile SCH sch;

  /** SCH starts behind its registration dialog, which refuses the login (nothing listens) and is closed. */
  void start() throws Exception
  {
    later(() -> sch = new SCH());
    Window registration = waitFor(RegistrationDialog.class);
    // Clicked later because the click shows a modal message that would block here. answer then
    // reads that message and presses OK.
    later(find(registration, JButton.class, null)::doClick);
    assertEquals("Login fail !", answer(null, "OK"));
    onEdt(() -> registration.dispatchEvent(new WindowEvent(registration, WindowEvent.WINDOW_CLOSING)));
    // Polls for up to about 10 seconds while the constructor finishes.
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
    new File(CadUtils.appDataFolder() + "\\spice.dat").delete();
  }

  void menu(String text)
  {
    // Clicks every item with this text in every menu, each through later so a dialog it opens does
    // not block.
    for (int i = 0; i < sch.getJMenuBar().getMenuCount(); i++)
      for (Component c : sch.getJMenuBar().getMenu(i).getMenuComponents())
        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
          later(((JMenuItem) c)::doClick);
  }

  /** Presses the toolbar button that a listener of the given type serves. */
  void tool(Class<? extends ActionListener> type)
  {
    // The list grows as containers add their children, so the loop walks the whole tree
    // breadth-first. The first matching button met is pressed.
    ArrayList<Component> all = new ArrayList<>(Arrays.asList(sch.getContentPane().getComponents()));
    for (int i = 0; i < all.size(); i++)
    {
      Component c = all.get(i);
      if (c instanceof JButton && Arrays.stream(((JButton) c).getActionListeners()).anyMatch(type::isInstance))
      {
        later(((JButton) c)::doClick);
        return;
      }
      if (c instanceof Container)
        all.addAll(Arrays.asList(((Container) c).getComponents()));
    }
  }

  SchematicPanel sheet()
  {
    return (SchematicPanel) sch.sheetTabs.getSelectedComponent();
  }

  /** The screen point of a point of the drawing. */
  Point at(double x, double y)
  {
    SchematicPanel p = sheet();
    // The drawing y is negated before scaling. For example, with maxWidth 800, rotation 0 and
    // tolerance 0.1, x = 1000 maps to (1000 + 800) × 0.1 = 180.
    return new Point((int) Math.round((x + p.view.maxWidth + p.view.rotation) * p.view.tolerance),
        (int) Math.round((-y + p.view.maxHeight + p.view.zoom) * p.view.tolerance));
  }

  void press(double x, double y, int button) throws Exception
  {
    onEdt(() -> click(sheet(), at(x, y).x, at(x, y).y, button));
  }

  void press(double x, double y) throws Exception
  {
    press(x, y, MouseEvent.BUTTON1);
  }

  void choose(File file) throws Exception
  {
    Window w = waitFor(JFileChooser.class);
    onEdt(() -> {
      JFileChooser chooser = find(w, JFileChooser.class, null);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  /** Picks a part of the first library in the part picker and puts it on the sheet at x, y. */
  PartEntry place(String name, double x, double y) throws Exception
  {
    // The placed part is expected at this index of pages.
    int count = sheet().pages.size();
    tool(PlaceLibraryPartListener.class);
    WelriRenDialog picker = (WelriRenDialog) waitFor(WelriRenDialog.class);
    onEdt(() -> {
      // Pressing tree row 1 selects the first library below the root, and that choice fills the
      // part list.
      Rectangle row = picker.libraryTree.getRowBounds(1);
      picker.libraryTree.dispatchEvent(new MouseEvent(picker.libraryTree, MouseEvent.MOUSE_PRESSED, 0, 0,
          row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
      find(picker, JList.class, null).setSelectedValue(name, false);
      find(picker, JButton.class, "GET").doClick();
    });
    // Waits up to 5 seconds for the picked part to reach the sheet before the click puts it down.
    for (int i = 0; i < 50 && sheet().selectedPart == null; i++)
      Thread.sleep(100);
    press(x, y);
    return (PartEntry) sheet().pages.get(count);
  }
}
