/*
 * Handles the popup commands for one hole: setting its diameter or centre from typed input,
 * gluing, ungluing and deleting. Every change except delete first records a kind-106 snapshot with
 * the canvas and leaves the hole deselected afterwards. UndoEdit uses that snapshot to restore the
 * hole's position, radius, flags, index and type. The canvas is repainted after any command.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

final class HoleActionListener
  implements ActionListener
{
  
  private String label; 
  
  /**
   * A value of 0 selects the factor 1000 for the typed diameter, and any other value selects 25.4.
   */
  private int unitMode; 
  
  private Hole hole;
  
  private BoardCanvas editor;
  
  HoleActionListener(BoardCanvas da,String sequ,int layer, Hole thisHole)
  {
    this.editor = da;
    this.label = sequ;
    this.unitMode = layer;
    this.hole = thisHole;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    String act = e.getActionCommand();
    if (act.equals("Set hole dia " + this.label))
    {
      
      String txt = BoardUtils.promptText("Input hole dia " + this.label);
      if (txt != null)
      {
        try
        {
          // Parsing comes before recordEdit, so text that is not a number is dropped by the catch
          // and leaves no undo snapshot. Example: 0.8 gives diameter 800 and radius 400 in mode 0,
          // and radius 10.16 in any other mode.
          double dd = Double.parseDouble(txt);
          if (this.unitMode == 0)
          {
            double d = dd * 1000.0D;
            this.editor.recordEdit(106, this.hole);
            this.hole.setRadius(d / 2.0D);
            this.hole.selected = false;
          }
          else
          {
            double d = dd * 25.4D;
            this.editor.recordEdit(106, this.hole);
            this.hole.setRadius(d / 2.0D);
            this.hole.selected = false;
          }
        }
        catch (Exception ex) {}
      }
    }
    else if (act.equals("Set center position (X,Y)"))
    {
      
      // The position prompt uses the canvas's unitMode, not the mode stored in this listener.
      Point2D txt = BoardUtils.promptPoint("Set center position (X,Y) " + this.label, this.editor.unitMode);
      if (txt != null)
      {
        this.editor.recordEdit(106, this.hole);
        this.hole.setPosition(txt.getX(), txt.getY());
        this.hole.selected = false;
      }
    }
    else if (act.equals("Glue"))
    {
      this.editor.recordEdit(106, this.hole);
      this.hole.marked = true;
      this.hole.selected = false;
    }
    else if (act.equals("Unglue"))
    {
      this.editor.recordEdit(106, this.hole);
      this.hole.marked = false;
      this.hole.selected = false;
    }
    else if (act.equals("Delete"))
    {
      this.editor.removeHole(this.hole);
    }
    this.editor.repaint();
  }
}
