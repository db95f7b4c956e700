/*
 * Places two winding entry panels at fixed pixel positions, one above the other, and shares one
 * font with them through the package-visible font field.
 */
package sim;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public final class ModelPanel
  extends JPanel
{
  // Initialized before the winding panels, which read it in their constructors.
  Font font = new Font("LucidaSans", Font.PLAIN, 11);
  private WindingPanel windingPanel1 = new WindingPanel(this);
  private WindingPanel windingPanel2 = new WindingPanel(this);

  public ModelPanel()
  {
    setName("Form");
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).
              addGap(0, 920, Short.MAX_VALUE));

    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).
              addGap(0, 785, Short.MAX_VALUE));


    // The null layout replaces the group layout set just above, so the setBounds calls below
    // decide the placement.
    setLayout(null);
    add(windingPanel1);
    add(windingPanel2);
    windingPanel1.setBounds(10, 10, 400, 280);
    windingPanel1.setVisible(true);
    // The first panel ends at y=290, so the second at y=340 leaves a 50-pixel gap.
    windingPanel2.setBounds(10, 340, 400, 280);
    windingPanel2.setVisible(true);

    setVisible(true);
  }


}
