/*
 * Handles the popup commands for one line item: point editing, a properties dialog, gluing,
 * ungluing and deleting. Before changing the item it records a kind-107 snapshot, which UndoEdit
 * restores field by field. Every command ends with a repaint.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;

import common.LineShape;

final class ItemActionListener
implements ActionListener
{
	private LineShape item;
	
	private BoardCanvas editor;

	ItemActionListener(BoardCanvas e, LineShape thisItem)
	{
		this.editor = e;
		this.item = thisItem;
		
	}

	public final void actionPerformed(ActionEvent e1) 
	{
		String act = e1.getActionCommand();
		
		if (act.equals("Edit points"))
		{
			this.editor.recordEdit(107,this.item);
			this.editor.clearLineSelection();
			this.item.locked = true;
			this.item.hovered = false;
			// Locking the item and switching the canvas to state 1221 hands point editing over to
			// the canvas.
			this.editor.setState(1221);
			this.editor.repaint();
		}
		else if (act.equals("Properties"))
		{
			
			ArrayList props = BoardUtils.layerNames(this.editor.swatches);
			this.editor.recordEdit(107,this.item);
			
			// The dialog is modal, so setVisible blocks until it closes, and only then is the
			// throwaway owner frame disposed.
			PinSideDialog  pd = new PinSideDialog(new JFrame(),true, this.editor.lineMap,this.item,props);
		    pd.setVisible(true);
		    pd.getOwner().dispose();
		}
		else if (act.equals("Glue"))
		{
			this.editor.recordEdit(107,this.item);
			this.item.visible = true;
			this.item.hovered = false;
		}
		
		else if (act.equals("Unglue"))
		{
			this.editor.recordEdit(107,this.item);
			this.item.visible = false;
			this.item.hovered = false;
		}
		
		else if (act.equals("Delete"))
		{
			this.editor.removeLine(this.item);
		}
		this.editor.repaint();
	}
}
