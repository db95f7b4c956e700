/*
 * A check box that saves and clears its icon during a look-and-feel update, then queues
 * CheckBoxIconRestorer to run later on the event thread.
 */
package Jalvonex;

import java.awt.EventQueue;

import javax.swing.Icon;
import javax.swing.JCheckBox;

class IconlessCheckBox extends JCheckBox
{
  Icon savedIcon;

  public void updateUI() 
  {
    savedIcon = getIcon();
    setIcon(null);
    super.updateUI();

    EventQueue.invokeLater(new CheckBoxIconRestorer(this));
  }
}
