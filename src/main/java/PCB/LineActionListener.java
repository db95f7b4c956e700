/*
 * Handles popup commands for one path shape: entering point-edit mode, setting the line width from
 * a prompted distance, gluing, ungluing and deleting. Point editing and width changes are recorded
 * with recordChange kind 11. The canvas is repainted at the end of every command.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import common.PathShape;

final class LineActionListener
implements ActionListener
{
	private PathShape line;
	
	private String label;
	
	private BoardCanvas editor;

	LineActionListener(BoardCanvas ds,PathShape thisGfx, String sequ)
	{
		this.editor = ds;
		this.line = thisGfx;
		this.label = sequ;
	}

	public final void actionPerformed(ActionEvent e)
	{
		
		String act = e.getActionCommand();
		if (act.equals("Edit points"))
		{
			this.line.locked = true;
			this.editor.setState(1218);
			this.editor.recordChange(11, this.line);
		}
		else if (act.equals("Line Width"))
		{
			
			Point2D txt = BoardUtils.promptDistance("Enter line width " + this.label, this.editor.unitMode);
			if (txt != null)
			{
				this.editor.recordChange(11, this.line);
				double dd = txt.getX();
				// Only the X of the returned point is used, truncated to int, so 12.7 becomes 12.
				this.line.setLineWidth((int)dd);
			}
		}
		else if (act.equals("Line Width"))
		{
			
			Point2D txt = BoardUtils.promptDistance("Enter line width " + this.label, this.editor.unitMode);
			if (txt != null)
			{
				this.editor.recordChange(11, this.line);
				double dd = txt.getX();
				this.line.setLineWidth((int)dd);
			}
		}
		else if (act.equals("Glue"))
		{
			// Glue and Unglue act on the board's selectedLine, not on the line given to the
			// constructor.
			this.editor.board.selectedLine.visible = true;
			this.editor.board.selectedLine.hovered = false;
		}
		else if (act.equals("Unglue"))
		{
			this.editor.board.selectedLine.visible = false;
			this.editor.board.selectedLine.hovered = false;
		}
		else if (act.equals("Delete"))
		{
			// Delete only clears the board's selection and returns the canvas to state 1.
			this.editor.board.selectedLine = null;
			this.editor.setState(1);
		}
		this.editor.repaint();
	}
}
