/*
 * Paints the look and feel's checkbox icon with a translucent blue bar across its middle, and
 * reports the base icon's size.
 */
package Jalvonex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.UIManager;

final class UnderlineIcon
  implements Icon
{
  private final Color lineColor = new Color(50, 20, 255, 200);
  /**
   * The icon is fetched once, when the object is built, so later look and feel changes are not
   * picked up.
   */
  private final Icon baseIcon = UIManager.getIcon("CheckBox.icon");
  
  public final void paintIcon(Component paramComponent, Graphics paramGraphics, int paramInt1, int paramInt2)
  {
    this.baseIcon.paintIcon(paramComponent, paramGraphics, paramInt1, paramInt2);
    

    int i = getIconWidth();
    int j = getIconHeight();
    Graphics2D localGraphics2D;
    (localGraphics2D = (Graphics2D)paramGraphics).setPaint(this.lineColor);
    // After the translation, the bar's coordinates are relative to the icon. For an 18 by 18 icon
    // the bar sits at x 4, y 8, and is 10 wide and 2 high.
    localGraphics2D.translate(paramInt1, paramInt2);
    


    localGraphics2D.fillRect(4, (j - 2) / 2, i - 4 - 4, 2);
    
    // Moves the origin back so that later painting with this Graphics lands where the caller
    // expects.
    localGraphics2D.translate(-paramInt1, -paramInt2);
  }
  
  public final int getIconWidth()
  {
    return this.baseIcon.getIconWidth();
  }
  
  public final int getIconHeight()
  {
    return this.baseIcon.getIconHeight();
  }
}
