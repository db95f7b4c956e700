/*
 * Writes one form row into the edited pad whenever a field's action fires. The four fields are
 * parsed and the lengths converted to microns, then the values go into the pad's drill-hole shape
 * for row 0 or into the LineStyle the pad holds for that row's layer. After that the pad is
 * rebuilt and put back at index 0 of the working footprint, replicateGroup runs over the group and
 * the canvas repaints.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When Enter is pressed in one of a row's fields, writes all of that row's fields into the edited
 * pad and redraws the preview.
 */
final class RowActionListener implements ActionListener
{
  private PadDialog card;
  private int row;
  RowActionListener(PadDialog p, int row)
  {
    this.card = p;
    this.row = row;
  }

  public final void actionPerformed(ActionEvent actionEvent)
  {
    try
    {
      DrillHoleForm wR;
      wR = (DrillHoleForm)card.rows.get(row);

      //values for the pad to be updated
      LineStyle t = null;
      int index;
      //process the pad or its segments
      index = wR.shapeCombo.getSelectedIndex();
      double x = 0, y = 0, diameter = 0, angle = 0;
      // Each field is parsed on its own; empty or non-numeric text, as in fields hidden for the
      // current shape, leaves that value at 0.
      try
      {
        diameter = Double.parseDouble(wR.diameterField.getText());
      }
      catch(Exception e)
      {}
      try
      {
        x = Double.parseDouble(wR.xField.getText());
      }
      catch(Exception e)
      {}
      try
      {
        y = Double.parseDouble(wR.yField.getText());
      }
      catch(Exception e)
      {}
      try
      {
        angle = Double.parseDouble(wR.rotationField.getText());
      }
      catch(Exception e)
      {}
      //convert to microns
      if(card.unit == 0)
      {
        diameter *= 1000.0;
        x *= 1000.0;
        y *= 1000.0;
      }
      else
      {
        diameter *= 25.4;
        x *= 25.4;
        y *= 25.4;
      }
      //convert form values
      if(row == 0)
      {
      //update shape input if any
        if(index == 0)
        {
          card.pad.shape = 0;
          card.pad.width = diameter;
        }
        else if(index == 1)
        {
          //width
          card.pad.shape = 1;
          card.pad.depth = x;
          card.pad.height = y;
          card.pad.angle = angle;

        }
        else if(index == 2)
        {
          //width
          card.pad.shape = 4;
          card.pad.depth = x;
          card.pad.height = y;
          card.pad.angle = angle;
        }
      }
      else
      {
        if(row == 1)
        {
          t = card.pad.properties.get(19);
        }
        else if(row == 2)
        {
          t = card.pad.properties.get(PCB.BoardUtils.getInnerLayerId(0, 3));
        }
        else if(row == 3)
        {
          t = card.pad.properties.get(24);
        }

//width in microns
        if(t != null)
        {
          if(index == 0)
          {
            t.type = 0;
            t.lineWidth = diameter;
          }
          else if(index == 1)
          {
            t.type = 1;
            t.drill = x;
            t.gap = y;
            t.rotation = angle;
          }
          else if(index == 2)
          {
            t.type = 4;
            t.drill = x;
            t.gap = y;
            t.rotation = angle;
          }
        }
      }

      // The shape is rebuilt before the pad is stored and the group replicated, so the preview
      // draws the new size.
      PCB.BoardUtils.buildPadShape(card.pad, 0.00);
      card.footprint.pads.set(0, card.pad);
      PCB.BoardUtils.replicateGroup(card.footprint);
      card.canvas.repaint();
    }
    catch(Exception e)
    {
    }
  }
} //end RowActionListener
