/*
 * Builds a modal 200 by 200 dialog for a via's diameter and drill diameter in millimetres. Both
 * fields are filled from the PageSize passed in: width as diameter, height as drill. OK hands the
 * dialog and that object to DimensionsApplyListener, while Cancel just disposes the dialog.
 */
package PCB;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class ViaDialog extends JDialog 
{
 private JButton okButton;
 private JButton cancelButton;
 private JLabel titleLabel;
 private JLabel diaLabel;
 private JLabel drillLabel;
 JTextField diaField;
 JTextField drillField;

 public ViaDialog(final Frame parent, final boolean modal, final PageSize viaSize)
 {
  super(parent, true);
  okButton = new JButton("OK");
  cancelButton = new JButton("Cancel");
  titleLabel = new JLabel("Via hole setting (mm)");
  diaLabel = new JLabel("Dia. (mm)");
  drillLabel = new JLabel("Drill dia. (mm)");
  diaField = new JTextField("0.4");
  drillField = new JTextField("0.2");
  setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  ViaDialog dialog = this;
  // With no layout manager, the setBounds calls below fix every position.
  dialog.setLayout(null);
  dialog.setSize(200, 200);
  add(okButton);
  add(cancelButton);
  add(diaLabel);
  add(drillLabel);
  add(diaField);
  add(drillField);
  add(titleLabel);
  titleLabel.setBounds(10, 10, 130, 23);
  diaLabel.setBounds(20, 30, 70, 23);
  drillLabel.setBounds(20, 55, 70, 20);
  diaField.setBounds(100, 30, 40, 20);
  drillField.setBounds(100, 55, 40, 20);
  okButton.setBounds(100, 90, 50, 23);
  cancelButton.setBounds(20, 90, 70, 23);
  // Values are stored in thousandths, so width 800 shows as 0.8. The 0.4 and 0.2 defaults are
  // always replaced here.
  String diaTrack = common.CadUtils.formatDecimal(viaSize.width / 1000.0D, 3);
  String drillTrack = common.CadUtils.formatDecimal(viaSize.height / 1000.0D, 3);
  diaField.setText(diaTrack);
  drillField.setText(drillTrack);
  cancelButton.addActionListener(new ViaDialogCloseListener(this));
  okButton.addActionListener(new DimensionsApplyListener(this, viaSize));
 }
}
