package dalvofen;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import common.CadUtils;

/**
 * Edits the row of the pad array picked on the canvas (the one whose first pad is selected): the
 * number of pads, their pitch, the step between pad numbers and the angle of the row. OK rebuilds
 * the pads from the first one; Cancel leaves the array as it was. The pitch is shown in mm for
 * unit 0 and in mil otherwise, and stored in microns.
 */
public final class PadArrayDialog extends JDialog implements ActionListener
{
  private PadArray group = null;
  private FootprintCanvas canvas;
  private int unit;
  private JTextField countField = new JTextField(), pitchField = new JTextField();
  private JTextField stepField = new JTextField(), angleField = new JTextField();
  private JButton okButton = new JButton("OK"), cancelButton = new JButton("Cancel");

  public PadArrayDialog(Frame owner, boolean modal, Footprint footprint, FootprintCanvas canvas, int unit)
  {
    super(owner, modal);
    this.canvas = canvas;
    this.unit = unit;
    for(int i = 0; i < footprint.padArrays.size(); i++)
    {
      PadArray g = footprint.padArrays.get(i);
      if(g.pads.size() > 0 && g.pads.get(0).selected)
      {
        group = g;
        break;
      }
    }
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setLayout(new GridLayout(5, 2, 5, 5));
    add(new JLabel(" Count"));
    add(countField);
    add(new JLabel(unit == 0 ? " Pitch (mm)" : " Pitch (mil)"));
    add(pitchField);
    add(new JLabel(" Number step"));
    add(stepField);
    add(new JLabel(" Angle"));
    add(angleField);
    add(okButton);
    add(cancelButton);
    setSize(260, 180);
    if(group != null)
    {
      countField.setText(Integer.toString(group.count));
      pitchField.setText(unit == 0 ? CadUtils.formatDecimal(group.pitch / 1000, 3) : CadUtils.formatDecimal(group.pitch / 25.4, 1));
      stepField.setText(Integer.toString(group.numberStep));
      angleField.setText(Double.toString(group.angle));
    }
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
  }

  public final void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == okButton && group != null)
    {
      // A field that does not parse keeps the array unchanged.
      try
      {
        int count = Integer.parseInt(countField.getText().trim());
        double pitch = Double.parseDouble(pitchField.getText().trim()) * (unit == 0 ? 1000.0 : 25.4);
        int step = Integer.parseInt(stepField.getText().trim());
        double angle = Double.parseDouble(angleField.getText().trim());
        if(count > 0)
        {
          group.count = count;
          group.pitch = pitch;
          group.numberStep = step;
          group.angle = angle;
          PCB.BoardUtils.replicateGroup(group);
        }
      }
      catch(Exception ex)
      {
      }
      canvas.repaint();
    }
    dispose();
  }
}
