/*
 * Builds a modal dialog for two text sizes in millimetres and a visibility flag. The fields are
 * filled from TrackSettings, which stores the sizes in thousandths. Cancel only disposes the
 * dialog. OK writes the values back through SettingsApplyListener, which also updates the
 * footprints map.
 */
package PCB;

import java.awt.Frame;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class TextSizeDialog extends JDialog 
{
  private JButton okButton;
  private JButton cancelButton;
  JCheckBox visibleCheckBox;
  private JLabel sizeLabel;
  private JLabel padNoLabel;
  private JLabel refLabel;
  private JLabel visibleLabel;
  /**
   * This field sits beside the Pad no. label. SettingsApplyListener uses its value for the pad
   * number fonts.
   */
  JTextField traceWidthField;
  /**
   * This field sits beside the Ref. label and is applied to each footprint's text label.
   */
  JTextField viaDiaField;

  public TextSizeDialog(final Frame parent, final boolean modal, final TrackSettings settings, final Map footprints)
  {
    // Passing true makes the dialog modal whatever the caller passes.
    super(parent, true);
    okButton = new JButton("OK");
    cancelButton = new JButton("Cancel");
    visibleCheckBox = new JCheckBox();
    sizeLabel = new JLabel("Text size (mm)");
    padNoLabel = new JLabel("Pad no.");
    refLabel = new JLabel("Ref.");
    visibleLabel = new JLabel("Visible");
    traceWidthField = new JTextField("0.3");
    viaDiaField = new JTextField("0.8");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    TextSizeDialog dialog = this;
    // With no layout manager, every component is placed by the setBounds calls below.
    dialog.setLayout(null);
    add(okButton);
    add(cancelButton);
    add(padNoLabel);
    add(refLabel);
    add(visibleLabel);
    add(traceWidthField);
    add(viaDiaField);
    add(visibleCheckBox);
    add(sizeLabel);
    sizeLabel.setBounds(10, 10, 100, 23);
    padNoLabel.setBounds(20, 30, 50, 23);
    traceWidthField.setBounds(65, 30, 40, 20);
    visibleLabel.setBounds(155, 30, 60, 20);
    visibleCheckBox.setBounds(130, 30, 20, 23);
    refLabel.setBounds(20, 55, 40, 23);
    viaDiaField.setBounds(65, 55, 40, 20);
    okButton.setBounds(100, 125, 50, 23);
    cancelButton.setBounds(20, 125, 70, 23);
    if (settings.textVisible)
      visibleCheckBox.setSelected(true);
    else    
      visibleCheckBox.setSelected(false);
    try 
    {
      // Example: traceWidth 300 becomes 0.3 before being passed to formatDecimal with 3. If
      // formatting throws, the 0.3 and 0.8 defaults stay.
      double dwWidth = (double)(settings.traceWidth) / 1000.0D;
      double dwViaDia = (double)(settings.viaDiameter) / 1000.0D;
      String traceWidth = common.CadUtils.formatDecimal(dwWidth, 3);
      String viaDia = common.CadUtils.formatDecimal(dwViaDia, 3);
      traceWidthField.setText(traceWidth);
      viaDiaField.setText(viaDia);
    } catch(Exception ex) {}
    cancelButton.addActionListener(new DialogCloseListener(this));
    okButton.addActionListener(new SettingsApplyListener(this, settings, footprints));
  }
}
