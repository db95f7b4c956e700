/*
 * Inserts a new routing point between the first node of a trace route and that node's parent when
 * the "Add point" command arrives, then repaints the board canvas.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddPointActionListener
implements ActionListener
{
	private TraceRoute group;
	
	private double pointX;
	
	private double pointY;
	
	private BoardCanvas editor;

	AddPointActionListener(BoardCanvas da, TraceRoute bbrd, double at, double btt)
	{
		this.editor = da;
		this.group = bbrd;
		this.pointX = at;
		this.pointY = btt ;
	}

	public final void actionPerformed(ActionEvent e)
	{
		
		String act = e.getActionCommand();
		if ((act.equals("Add point")) && (this.group.labels.size() > 0))
		{
			
			PcbNode one = (PcbNode)this.group.labels.get(0);
			PcbNode pair = one.getParent();
			// The first node is detached before the new node exists. The new node then joins the
			// old parent and takes the first node as its child, so the chain runs parent, new
			// point, old node. The new node copies the first node's layer and width.
			one.removeFromParent();
			try
			{
				
				
				PcbNode p = new PcbNode();
				p.state = 1;
				p.layer = one.layer;
				p.width = one.width;
				p.posX = pointX;
				p.posY = pointY;
				pair.addChild(p);
				p.addChild(one);
				this.editor.repaint();
			}
			catch (Exception je) {
			}
		}
	}
}
