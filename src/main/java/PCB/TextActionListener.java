/*
 * Edits the reference text of the part behind a trace route's first pad, through an input dialog:
 * renaming the reference, changing its size or rotating it. The first entry of pads is cast to
 * Project, whose options hold the text, size and angle. With no pads, nothing changes. Each
 * non-empty input first records a kind-104 snapshot of the footprint and sets the session's dirty
 * flag, and the canvas is repainted afterwards.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class TextActionListener implements ActionListener
{
	private TraceRoute textOwner;
	
	private BoardCanvas editor;

	TextActionListener(BoardCanvas da, TraceRoute rtt)
	{
		this.editor = da;
		this.textOwner = rtt;
	}

	public final void actionPerformed(ActionEvent e)
	{
		
		String act = e.getActionCommand();
		double ang;
		if (act.equals("Rename Ref"))
		{
			if (this.textOwner.pads.size() > 0)
			{
				
				
				Project seg = (Project)this.textOwner.pads.get(0);
				try
				{

					
					String ref = JOptionPane.showInputDialog(null,"Enter new Ref:"+seg.options.getText(),
							"PART Ref"+seg.options.getText(), JOptionPane.QUESTION_MESSAGE);
					if (( !(ref.equals(null)) ) && ( ref.length() > 0 )) {
						this.editor.recordEdit(104,seg.footprint);
						BoardUtils.setFootprintName(seg.footprint,ref);
						this.editor.session.dirtyFlag = 1;
					}
				}
				catch (Exception ize){}
			}
		}
		else if (act.equals("Change text size"))
		{
			if (this.textOwner.pads.size() > 0)
			{
			
				
				Project seg = (Project)this.textOwner.pads.get(0);
				
			int newSize;
			try {
				
				String ref = JOptionPane.showInputDialog(null,"New size in um (200-20000): ",
						"Text size"+seg.options.getSize(), JOptionPane.QUESTION_MESSAGE);
				if (( !(ref.equals(null)) ) && ( ref.length() > 0 )) {
					this.editor.recordEdit(104,seg.footprint);
					try {
						newSize = Integer.parseInt(ref);
						// Sizes from 200 to 20000 inclusive are accepted, while 150 or 25000 only
						// shows a message. The snapshot and dirty flag are already set by then,
						// just as they are when the text is not an integer.
						if (newSize >= 200 && newSize <= 20000) {
							seg.options.setSize(newSize);
						}
						else {
							JOptionPane.showMessageDialog(null, "text size not in range");
						}
							
					}
					catch (Exception te) {}
					this.editor.session.dirtyFlag = 1;
				}
			}
			catch (Exception ize){}
			}
		}
		else if (act.equals("Rotate value"))
		{
			if (this.textOwner.pads.size() > 0)
			{
				
				
				Project seg = (Project)this.textOwner.pads.get(0);
				try
				{
					
					
					String ref = JOptionPane.showInputDialog(null,"Rotate : ",
							"Enter angle (0-360)"+seg.options.getAngle(), JOptionPane.QUESTION_MESSAGE);
					if (( !(ref.equals(null)) ) && ( ref.length() > 0 )) {
						this.editor.recordEdit(104,seg.footprint);
						try {
							ang = Double.parseDouble(ref);
							// Any parsed angle is stored as typed, with no range check or wrap.
							seg.options.setAngle(ang);
						}
						catch (Exception te) {}
						this.editor.session.dirtyFlag = 1;
					}
				}
				catch (Exception ize){}
			}
		}
		this.editor.repaint();
	}
}
