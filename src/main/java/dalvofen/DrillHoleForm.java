package dalvofen;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The controls of one PadDialog row: the row name, the shape choice (combo index 0, 1, 2 for
 * types 0 round, 1 rectangle, 4 oval) and the size fields. PadDialog places them and adds the
 * listeners.
 */
final class DrillHoleForm
{
  JLabel drillLabel = new JLabel();
  JComboBox shapeCombo = new JComboBox(new String[] {"Round", "Rectangle", "Oval"});
  JTextField diameterField = new JTextField();
  JTextField xField = new JTextField();
  JTextField yField = new JTextField();
  JTextField rotationField = new JTextField();

  DrillHoleForm(PadDialog dialog)
  {
  }
}
