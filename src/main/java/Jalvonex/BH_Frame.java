/*
 * Builds a window that shows a BHCurvePanel beneath a File menu bar, and starts it from main. The
 * constructor first sizes the frame with an empty GroupLayout, then switches the content pane to a
 * BorderLayout that holds the menu bar and the curve panel. A FrameResizeAdapter is registered so
 * that size changes reach handleResize, which repaints the panel. main tries to switch to the
 * Nimbus look and feel, then hands window creation to the event dispatch thread.
 */
package Jalvonex;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ComponentEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class BH_Frame
  extends JFrame
{
  private JMenuBar menuBar = new JMenuBar();
  /**
   * The static type is JMenuItem, so the add calls below resolve to add(Component), which JMenu
   * overrides to put each item in its popup.
   */
  private JMenuItem fileMenu = new JMenu("File");
  private JMenuItem newItem = new JMenuItem("New");
  private JMenuItem openItem = new JMenuItem("Open");
  private JMenuItem saveItem = new JMenuItem("Save");
  private JMenuItem saveAsItem = new JMenuItem("Save As");
  private JMenuItem closeItem = new JMenuItem("Close");
  private JMenuItem exitItem = new JMenuItem("Exit");
  
  /**
   * This panel fills the Center region, and handleResize repaints it.
   */
  BHCurvePanel curvePanel;
  
  public BH_Frame()
  {
    JPanel localJPanel1 = new JPanel();
    this.curvePanel = new BHCurvePanel();
    JSplitPane localJSplitPane = new JSplitPane();
    



    JLabel localJLabel1 = new JLabel("MS");
    JLabel localJLabel2 = new JLabel("a");
    JLabel localJLabel3 = new JLabel("c");
    JLabel localJLabel4 = new JLabel("k");
    JLabel localJLabel5 = new JLabel("Alpha");
    




    // EXIT_ON_CLOSE is replaced below with DISPOSE_ON_CLOSE, so closing this frame does not exit.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setName("Form");
    addComponentListener(new FrameResizeAdapter(this));
    // The layout has no components, only gaps with preferred sizes of 592 and 501, so that pack
    // gives the frame a starting size.
    GroupLayout localGroupLayout = new GroupLayout(getContentPane());
    getContentPane().setLayout(localGroupLayout);
    localGroupLayout.setHorizontalGroup(localGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 592, Short.MAX_VALUE));
    



    localGroupLayout.setVerticalGroup(localGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 501, Short.MAX_VALUE));
    // pack sizes the frame to the 592 by 501 preferred content plus its decorations. Nothing later
    // in the constructor repacks, so this size stays after the layout swap below.
    pack();
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    

    BH_Frame localBH_Frame = this;
    
    // Items appear in the popup in the order they are added, from New down to Exit.
    this.menuBar.add(this.fileMenu);
    this.fileMenu.add(this.newItem);
    this.fileMenu.add(this.openItem);
    this.fileMenu.add(this.saveItem);
    this.fileMenu.add(this.saveAsItem);
    this.fileMenu.add(this.closeItem);
    this.fileMenu.add(this.exitItem);
    
    localBH_Frame = this;
    
    Container localContainer = null;
    localContainer = getContentPane();
    // Replacing the GroupLayout loses nothing, because no component was added under it.
    localContainer.setLayout(new BorderLayout());
    // "North" and "Center" are the string values of BorderLayout.NORTH and BorderLayout.CENTER.
    localContainer.add(localBH_Frame.menuBar, "North");
    localContainer.add(localBH_Frame.curvePanel, "Center");
  }
  

  public static void main(String[] paramArrayOfString)
  {
    try
    {
      // The loop stops at the first installed look and feel named Nimbus. If none matches, the
      // default stays and no exception is raised.
      for (UIManager.LookAndFeelInfo localLookAndFeelInfo : UIManager.getInstalledLookAndFeels()) {
        if ("Nimbus".equals(localLookAndFeelInfo.getName()))
        {
          UIManager.setLookAndFeel(localLookAndFeelInfo.getClassName());
          
          break;
        }
      }
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Each failure is logged at SEVERE and startup continues with the look and feel unchanged.
      Logger.getLogger(BH_Frame.class.getName()).log(Level.SEVERE, null, localClassNotFoundException);
    }
    catch (InstantiationException localInstantiationException)
    {
      Logger.getLogger(BH_Frame.class.getName()).log(Level.SEVERE, null, localInstantiationException);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      Logger.getLogger(BH_Frame.class.getName()).log(Level.SEVERE, null, localIllegalAccessException);
    }
    catch (UnsupportedLookAndFeelException localUnsupportedLookAndFeelException)
    {
      Logger.getLogger(BH_Frame.class.getName()).log(Level.SEVERE, null, localUnsupportedLookAndFeelException);
    }
    // Runs BHFrameLauncher on the event dispatch thread.
    EventQueue.invokeLater(new BHFrameLauncher());
  }
  
  // Called by the resize listener to redraw the curve panel
  static void handleResize(BH_Frame paramBH_Frame, ComponentEvent paramComponentEvent)
  {
    // repaint only queues a redraw, so a burst of resize events is coalesced rather than drawn
    // once per event.
    paramBH_Frame.curvePanel.repaint();
  }
}
