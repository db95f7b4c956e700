package dalvofen;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

/**
 * Drives an editor as a user does: mouse presses on the canvas, menu items, and the
 * modal dialogs they open, which are answered from the test thread while the event thread waits in
 * them.
 */
public final class SwingDriver
{
  static
  {
    // MouseEvent's class set-up takes the toolkit lock. Done here, before a test shows a window,
    // it cannot deadlock with the toolkit thread that passes that window its first pointer events.
    MouseEvent.getMouseModifiersText(0);
  }

  public interface Step
  {
    void run() throws Exception;
  }

  public static void onEdt(Step step) throws Exception
  {
    EventQueue.invokeAndWait(() -> {
      try
      {
        step.run();
      }
      catch(Exception e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  /** Runs a step that opens a modal dialog; the test thread goes on while the dialog shows. */
  public static void later(Step step)
  {
    EventQueue.invokeLater(() -> {
      try
      {
        step.run();
      }
      catch(Exception e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  /** Moves to, presses and releases the given button at a canvas point, as a click does. */
  public static void click(common.BoardEditor canvas, int x, int y, int button)
  {
    canvas.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false, 0));
    canvas.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, button));
    canvas.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, button));
  }

  /** Selects what lies at x, y, right-clicks it and picks the command from the menu that shows. */
  public static void menu(common.BoardEditor canvas, int x, int y, String command) throws Exception
  {
    onEdt(() -> {
      click(canvas, x, y, 1);
      click(canvas, x, y, 3);
    });
    JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    AbstractButton item = find(popup, AbstractButton.class, command);
    later(() -> {
      popup.setVisible(false);
      item.doClick();
    });
    onEdt(() -> {});
  }

  public static <T extends Component> T find(Container parent, Class<T> type, String text)
  {
    for(Component c : parent.getComponents())
    {
      if(type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
      {
        return type.cast(c);
      }
      if(c instanceof Container)
      {
        T found = find((Container) c, type, text);
        if(found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  /** Waits for a showing window that is, or holds, a component of the given type. */
  public static Window waitFor(Class<? extends Component> type) throws Exception
  {
    for(int i = 0; i < 100; i++)
    {
      Thread.sleep(100);
      for(Window w : Window.getWindows())
      {
        if(w.isShowing() && (type.isInstance(w) || find(w, type, null) != null))
        {
          onEdt(() -> {});
          return w;
        }
      }
    }
    throw new AssertionError(type.getSimpleName() + " never showed");
  }

  /** Answers the next option pane: types text into it when given, then presses the button. */
  public static String answer(String text, String button) throws Exception
  {
    Window w = waitFor(JOptionPane.class);
    String[] message = new String[1];
    onEdt(() -> {
      message[0] = String.valueOf(find(w, JOptionPane.class, null).getMessage());
      if(text != null)
      {
        find(w, JTextField.class, null).setText(text);
      }
      find(w, AbstractButton.class, button).doClick();
    });
    onEdt(() -> {});
    return message[0];
  }
}
