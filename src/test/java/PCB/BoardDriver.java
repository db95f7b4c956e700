package PCB;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.sun.net.httpserver.HttpServer;

import common.RegistrationDialog;
import welriren.WelriRenDialog;

/**
 * Drives the board window as a user does: its start behind the registration dialog, menus,
 * toolbar buttons, presses on the canvas at board coordinates, and the modal dialogs they open,
 * which are answered from the test thread while the event thread waits in them.
 */
final class BoardDriver
{
  interface Step
  {
    void run() throws Exception;
  }

  static void onEdt(Step step) throws Exception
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

  /** Runs a step that opens a modal dialog; the test thread goes on while the dialog shows. */
  static void later(Step step)
  {
    EventQueue.invokeLater(() -> {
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

  static Window waitFor(Predicate<Window> wanted) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && wanted.test(w))
        {
          onEdt(() -> {});
          return w;
        }
      Thread.sleep(100);
    }
    throw new AssertionError("window never showed");
  }

  static <T extends Component> T find(Container parent, Class<T> type, String text)
  {
    for (Component c : parent instanceof JMenu ? ((JMenu) parent).getMenuComponents() : parent.getComponents())
    {
      if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
        return type.cast(c);
      if (c instanceof Container)
      {
        T found = find((Container) c, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** Answers the next option pane: types text into it when given, then presses the button. */
  static String answer(String text, String button) throws Exception
  {
    Window w = waitFor(x -> x instanceof JDialog && find(x, JOptionPane.class, null) != null);
    String[] message = new String[1];
    onEdt(() -> {
      message[0] = String.valueOf(find(w, JOptionPane.class, null).getMessage());
      if (text != null)
        find(w, JTextField.class, null).setText(text);
      find(w, AbstractButton.class, button).doClick();
    });
    onEdt(() -> {});
    return message[0];
  }

  /** Starts the program as main does; the registration is refused by the server and the dialog closed. */
  static MainWindow start() throws Exception
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(System.getProperty("webapi.baseUrl")).getPort()), 0);
    server.createContext("/", ex -> {
      ex.getRequestBody().readAllBytes();
      byte[] refused = "REFUSED\n".getBytes();
      ex.sendResponseHeaders(200, refused.length);
      ex.getResponseBody().write(refused);
      ex.close();
    });
    server.start();
    try
    {
      MainWindow.main(new String[0]);
      Window dialog = waitFor(w -> w instanceof RegistrationDialog);
      later(() -> find(dialog, JButton.class, null).doClick());
      answer(null, "OK");
      onEdt(dialog::dispose);
      return (MainWindow) waitFor(w -> w instanceof MainWindow);
    }
    finally
    {
      server.stop(0);
    }
  }

  static void menu(MainWindow window, String menu, String item)
  {
    for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
      if (window.getJMenuBar().getMenu(i).getText().equals(menu))
      {
        find(window.getJMenuBar().getMenu(i), AbstractButton.class, item).doClick();
        return;
      }
  }

  /** Clicks the toolbar button that the window wired to the given listener. */
  static void tool(Container parent, Class<? extends ActionListener> listener)
  {
    for (Component c : parent.getComponents())
    {
      if (c instanceof JButton)
        for (ActionListener l : ((JButton) c).getActionListeners())
          if (listener.isInstance(l))
            ((JButton) c).doClick();
      if (c instanceof Container)
        tool((Container) c, listener);
    }
  }

  /** Moves to, presses and releases a mouse button at a point in board units. */
  static void press(BoardCanvas canvas, double x, double y, int button)
  {
    int px = (int) Math.round((x + canvas.view.maxWidth + canvas.view.rotation) * canvas.view.tolerance);
    int py = (int) Math.round((canvas.view.maxHeight + canvas.view.zoom - y) * canvas.view.tolerance);
    canvas.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, px, py, 0, false, 0));
    canvas.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false, button));
    canvas.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, px, py, 1, false, button));
  }

  /** File > New with the given conductive layer count, not saving the current design. */
  static void newDesign(MainWindow window, String layerCount) throws Exception
  {
    later(() -> menu(window, "File", "New"));
    answer(null, "No");
    answer(layerCount, "OK");
  }

  /** The board button: an outline through the given corners, ended by the right button. */
  static void outline(MainWindow window, double... xy) throws Exception
  {
    onEdt(() -> {
      tool(window.getContentPane(), DrawBoardListener.class);
      for (int i = 0; i < xy.length; i += 2)
        press(window.canvas, xy[i], xy[i + 1], 1);
      press(window.canvas, 0, 0, 3);
    });
  }

  /** The footprint button: picks the part from the first library of the picker and places it at each point. */
  static void place(MainWindow window, String part, double... xy) throws Exception
  {
    later(() -> tool(window.getContentPane(), AddItemListener.class));
    WelriRenDialog picker = (WelriRenDialog) waitFor(w -> w instanceof WelriRenDialog);
    onEdt(() -> {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) picker.libraryTree.getModel().getRoot();
      java.awt.Rectangle row = picker.libraryTree.getPathBounds(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
      picker.libraryTree.dispatchEvent(new MouseEvent(picker.libraryTree, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
      find(picker, JList.class, null).setSelectedValue(part, false);
      find(picker, JButton.class, "GET").doClick();
    });
    onEdt(() -> {
      for (int i = 0; i < xy.length; i += 2)
        press(window.canvas, xy[i], xy[i + 1], 1);
      press(window.canvas, 0, 0, 3);
    });
  }

  /** Draws a ratsnest wire between the first two points, then routes a trace through all of them. */
  static void route(MainWindow window, double... xy) throws Exception
  {
    onEdt(() -> {
      tool(window.getContentPane(), AddTextListener.class);
      press(window.canvas, xy[0], xy[1], 1);
      press(window.canvas, xy[xy.length - 2], xy[xy.length - 1], 1);
      press(window.canvas, 0, 0, 3);
      tool(window.getContentPane(), AddArcListener.class);
      for (int i = 0; i < xy.length; i += 2)
        press(window.canvas, xy[i], xy[i + 1], 1);
    });
  }
}
