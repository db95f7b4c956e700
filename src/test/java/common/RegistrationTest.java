/*
 * Checks when the programs count as registered, from the licence file and from the online login.
 * The second test starts a local HttpServer that records every request and answers each with one
 * fixed line. It drives the registration dialog on the event thread and polls the window list
 * until the error message shows. The licence file is deleted after each test so that none carries
 * over into the next.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RegistrationTest
{
  @After
  public void removeLicence()
  {
    new File(CadUtils.licensePath()).delete();
  }

  /** No licence file, or one bound to another machine's MAC, leaves the programs unregistered. */
  @Test
  public void licenceIsBoundToThisMachine()
  {
    removeLicence();
    assertFalse(CryptoUtil.isRegistered());
    // A licence bound to another machine's MAC address must not register, even though it is
    // encrypted the same way.
    PCB.BoardUtils.writeFile(CadUtils.licensePath(), CryptoUtil.encrypt("0A-0B-0C-0D-0E-0F:licence"));
    assertFalse(CryptoUtil.isRegistered());
  }

  /** Submit in the registration dialog posts the login to the server that webapi.baseUrl names; a refusal is shown and registers nothing. */
  @Test
  public void refusedLoginIsShownAndRegistersNothing() throws Exception
  {
    String base = System.getProperty("webapi.baseUrl", "");
    // Port 0 lets the system choose a free port when no base URL is configured; otherwise the
    // server binds the port that the configured URL names, so the client's posts reach it.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.isEmpty() ? 0 : new URL(base).getPort()), 0);
    List<String> posts = new ArrayList<>();
    server.createContext("/", ex -> {
      // Path and body are stored together, so the assertion below checks both the endpoint and the
      // encrypted login parameter.
      posts.add(ex.getRequestURI().getPath() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] answer = "4641494c\n".getBytes(StandardCharsets.UTF_8); // not the login name the client sent
      ex.sendResponseHeaders(200, answer.length);
      ex.getResponseBody().write(answer);
      ex.close();
    });
    server.start();
    // When the property is absent, the base URL is built from the port the server actually bound.
    if (base.isEmpty())
      System.setProperty("webapi.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/EDAUser");
    removeLicence();
    try
    {
      EventQueue.invokeLater(() -> new RegistrationDialog(null, true));
      RegistrationDialog dialog = (RegistrationDialog) waitFor(w -> w instanceof RegistrationDialog);
      EventQueue.invokeAndWait(() -> {
        // The two text fields are told apart by position: the one at y = 20 gets the login name
        // and the other gets the password.
        for (Component c : dialog.getContentPane().getComponents())
          if (c instanceof JTextField)
            ((JTextField) c).setText(c.getY() == 20 ? "alice" : "secret");
      });
      // Queued with invokeLater, because the click opens a modal message dialog whose handling
      // would not return until the dialog is dismissed; invokeAndWait would hang here.
      EventQueue.invokeLater(() -> {
        for (Component c : dialog.getContentPane().getComponents())
          if (c instanceof JButton)
            ((JButton) c).doClick();
      });
      // The message dialog is recognised by a JOptionPane as its first content component.
      JDialog message = (JDialog) waitFor(w -> w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane);
      JOptionPane pane = (JOptionPane) message.getContentPane().getComponent(0);
      assertEquals("Login name and password not match !", pane.getMessage());
      EventQueue.invokeAndWait(message::dispose);
      // Exactly one request shows that Submit sent a single login post.
      assertEquals(1, posts.size());
      assertTrue(posts.get(0), posts.get(0).startsWith("/EDAUser/myTest.php?s1=" + CryptoUtil.toHex(CryptoUtil.encrypt("alice")) + "&s2="));
      assertTrue(dialog.isShowing());
      assertFalse(CryptoUtil.isRegistered());
      EventQueue.invokeAndWait(dialog::dispose);
    }
    finally
    {
      server.stop(0);
    }
  }

  /**
   * Polls all windows every 100 ms for up to 100 rounds, about ten seconds. It returns the first
   * showing window that the predicate accepts, and fails the test otherwise.
   */
  private static Window waitFor(Predicate<Window> wanted) throws InterruptedException
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && wanted.test(w))
          return w;
      Thread.sleep(100);
    }
    throw new AssertionError("window not shown");
  }
}
