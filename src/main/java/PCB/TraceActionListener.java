/*
 * Applies trace popup commands to one trace node: deleting, moving it to the top, bottom or an
 * inner conductor layer, setting its width, and switching to net point editing. A kind-108
 * snapshot of the trace is recorded before the command is matched, so even unrecognised commands
 * record one. Layer moves look at the node's parent: a state-1 parent on a different layer becomes
 * a state-2 node with a round pad, and a state-0 or state-2 parent lets the move go ahead. A
 * state-1 parent already on the target layer, any other state, or no parent stops the move.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

final class TraceActionListener
implements ActionListener
{
	private PcbNode trace;

	private String label;
	
	private BoardCanvas editor;

	TraceActionListener(BoardCanvas da, PcbNode thisTrace, String sequ)
	{
		this.editor = da;
		this.trace = thisTrace;
		this.label = sequ;
		
	}

	public final void actionPerformed(ActionEvent e)
	{
		String act = e.getActionCommand();
		this.editor.recordEdit(108,this.trace);

		if (act.equals("Delete"))
		{
			this.editor.commitRoute();
		}
		else if (act.equals("Top"))
		{
			PcbNode seg = this.trace.getParent();
			if (seg != null)
			{
				int tries = -1;
				// A state-1 parent on another layer becomes state 2 and gets a round pad at its
				// position, sized from the via settings. If it is already on this layer, tries
				// stays -1 and the trace keeps its layer.
				if (seg.state == 1)
				{
					if (seg.layer != 17) {
						seg.state = 2;
						seg.pad = new RoundPad();
						// The pad diameters come from the canvas pageSize, with width as the outer
						// diameter and height as the inner one.
						seg.pad.outerDiameter = this.editor.pageSize.width;
						seg.pad.innerDiameter = this.editor.pageSize.height;
						seg.pad.setCenter(seg.posX, seg.posY);
						this.editor.applyViaStyle(this.trace);
						tries++;
					}
				}
				else if ((seg.state == 2) || (seg.state == 0)) {
					tries++;
				}
				if (tries >= 0)
				{
					BoardUtils.arrangeByLayer(editor.swatches,"Top Conductor");//gọi tên layer là TOP
					// The board's lines then refer to the same reordered swatch list as the
					// canvas.
					this.editor.board.lines = this.editor.swatches;
					this.trace.layer = 17;
					editor.board.activeLayer = 0;
					this.editor.applyViaStyle(this.trace);
					this.editor.repaint();
				}
			}
		}
		else if (act.equals("Bottom"))
		{
			
			PcbNode seg = this.trace.getParent();
			if (seg != null)
			{
				int tries = -1;
				// Same rule as Top, using layer 22, the "Bottom Conductor" name and active layer
				// 1.
				if (seg.state == 1)
				{
					if (seg.layer != 22) {
						seg.state = 2;
						seg.pad = new RoundPad();
						seg.pad.outerDiameter = this.editor.pageSize.width;
						seg.pad.innerDiameter = this.editor.pageSize.height;
						seg.pad.setCenter(seg.posX, seg.posY);
						this.editor.applyViaStyle(this.trace);
						tries++;
					}
				}
				else if ((seg.state == 2) || (seg.state == 0)) {
					tries++;
				}
				if (tries >= 0)
				{
					BoardUtils.arrangeByLayer(editor.swatches,"Bottom Conductor");//gọi tên layer là Bottom
					this.editor.board.lines = this.editor.swatches;
					editor.board.activeLayer = 1;
					this.trace.layer = 22;
					this.editor.applyViaStyle(this.trace);
					this.editor.repaint();
				}
			}
		}
		else if (act.startsWith("Inner"))
		{
			// Inner layers take their id from layerId and their active-layer index from
			// layerIndex, both worked out from the command text. The swatch name is the command
			// followed by " Conductor".
			int symbp = BoardUtils.layerId(act);
			
			PcbNode seg = this.trace.getParent();
			int assigned = -1;
			if (seg != null)
			{
				if (seg.state == 1)
				{
					if (seg.layer != symbp) {
						seg.state = 2;
						seg.pad = new RoundPad();
						seg.pad.outerDiameter = this.editor.pageSize.width;
						seg.pad.innerDiameter = this.editor.pageSize.height;
						seg.pad.setCenter(seg.posX, seg.posY);
						this.editor.applyViaStyle(this.trace);
						assigned++;
					}
				}
				else if ((seg.state == 2) || (seg.state == 0)) {
					assigned++;
				}
				
				if (assigned >= 0)
				{
					BoardUtils.arrangeByLayer(editor.swatches,act+" Conductor");
					this.editor.board.lines = this.editor.swatches;
					this.trace.layer = symbp;
					editor.board.activeLayer = BoardUtils.layerIndex(act);
					this.editor.applyViaStyle(this.trace);
					this.editor.repaint();
				}
			}
		}
		else if (act.equals("Width"))
		{
			
			Point2D txt;
			try {
				txt = BoardUtils.promptDistance("Enter Trace width " + this.label,
						this.editor.unitMode);
				if (txt != null) {
					// The width is also kept in the route canvas's gridStep, so it stays there
					// after this trace. A typed 12.7 is truncated to 12.
					this.editor.routeCanvas.gridStep = ((int)txt.getX());
					this.trace.width = this.editor.routeCanvas.gridStep;
				}
			}
			catch (Exception e1){}
		}
		else if (act.equals("Edit points"))
		{
			if(this.editor.route.labels.size() > 0)  {
				// Point editing needs at least one node in the canvas route. The net owning the
				// first node is snapshotted as kind 114 and highlighted after clearNetHighlights,
				// and then the route's labels are emptied.
				PcbNode post = (PcbNode)this.editor.route.labels.get(0);
			
			BoardLayer gfx = BoardUtils.findNetOwner(this.editor.netMap, post);
			this.editor.recordEdit(114,gfx);
			
			this.editor.clearNetHighlights();
			gfx.highlighted = true;
			this.editor.setState(1223);
			try {
				this.editor.route.labels.clear();
			} catch(Exception e1){}
			this.editor.repaint();}
		}
		this.editor.repaint();
	}
}
