/*
 * Carries out part popup commands on one placed part and its footprint: moving it to the top or
 * bottom side, rotating, gluing, renaming its reference, opening its data sheet, and replacing,
 * copying or deleting it. The edits made directly here first record a kind-104 snapshot of the
 * part. UndoEdit reverses that snapshot by copying the saved properties back. Several commands set
 * the session's dirty flag, and every command ends with a repaint.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

import common.CadUtils;
import dalvofen.Footprint;
import welriren.PartEntry;

/*
 * An action listener for the jpopup
 */
final class PartActionListener
implements ActionListener
{
	private PartEntry part;
	
	private Footprint footprint;
	
	/**
	 * Its selection state decides whether Glue hides or shows the footprint.
	 */
	private JCheckBoxMenuItem checkBox;
	
	private BoardCanvas editor;

	
	PartActionListener(BoardCanvas da, PartEntry thisPart,Footprint part, JCheckBoxMenuItem jc)
	{
		this.editor = da;
		this.part = thisPart;
		this.footprint = part;
		this.checkBox = jc;
	}

	public final void actionPerformed(ActionEvent e)
	{
		String act = e.getActionCommand();
		double ange;
		double newAng;
		if (act.equals("Place to TOP"))
		{
			this.editor.recordEdit(104,this.part);
			// A side change mirrors or unmirrors the footprint against the canvas's layer
			// swatches, then clears its selection flags.
			BoardUtils.unmirrorFootprint(this.footprint,this.editor.swatches);
			BoardUtils.clearSelectionFlags(this.footprint);
			this.editor.session.dirtyFlag = 1;
		}
		else if (act.equals("Place to BOTTOM"))
		{
			this.editor.recordEdit(104,this.part);
			BoardUtils.mirrorFootprint(this.footprint,this.editor.swatches);
			BoardUtils.clearSelectionFlags(this.footprint);
			this.editor.session.dirtyFlag = 1;
		}
		else if (act.equals("Rotate 90"))
		{
			this.editor.rotatePart(this.part);
		}
		else if (act.equals("Rotate value"))
		{
			
			try
			{
				String sub = JOptionPane.showInputDialog(null,"Enter rotate value 0-360 degree : ",
						"Enter rotate value 0-360 degree ", JOptionPane.QUESTION_MESSAGE);
				if (( !(sub.equals(null)) ) && ( sub.length() > 0 )) {
					this.editor.recordEdit(104,this.part);
					double s = Double.parseDouble(sub);
					 // The entered angle is added to the footprint's current thickness value, and
					 // at most one 360 is subtracted. For example, 300 plus 90 gives 390, which is
					 // stored as 30, while exactly 360 stays 360.
					 ange = this.footprint.thickness + s;
					if (ange > 360.0D) {
						 newAng = ange - 360.0D;
					} else {
						 newAng = ange;
					}
					this.footprint.thickness = newAng;
					BoardUtils.clearSelectionFlags(this.footprint);
					this.editor.session.dirtyFlag = 1;
				}
			}
			catch (Exception active){}
		}
		else if (act.equals("Glue"))
		{
			this.editor.recordEdit(104,this.part);
			// Glue records an undo snapshot but, unlike the other direct edits, leaves the dirty
			// flag unchanged.
			if(this.checkBox.isSelected()) {
				this.footprint.hidden = true;
			}
			else {
				this.footprint.hidden = false;
			}
		}
		else if (act.equals("Rename Ref"))
		{
			
			try
			{
				
				String ref = JOptionPane.showInputDialog(null,"Enter new Ref : ", "Enter new Ref ", JOptionPane.QUESTION_MESSAGE);
				if (( !(ref.equals(null)) ) && ( ref.length() > 0 )) {
					this.editor.recordEdit(104,this.part);
					BoardUtils.setFootprintName(this.footprint,ref);
					this.editor.session.dirtyFlag = 1;
				}
			}
			catch (Exception ize){}
		}
		
		/*
		 * Display the part's data sheet.
		 */
		else if (act.equals("View DataSheet"))
		{
			try
			{
				String s = CadUtils.findLibraryPath(this.part.libraryName);
				// The PDF is looked up in the part's library as entry auxFile/auxName.
				// Any failure is ignored.
				BoardUtils.openPdfFromZip(s, this.part.auxFile + "/" + this.part.auxName);
			}
			catch (Exception ize){}
		}
		else if (act.equals("Replace"))
		{
			this.editor.replacePart(this.part);
			this.editor.repaint();
		}
		else if (act.equals("Copy"))
		{
			this.editor.beginPartPlacement(this.part);
		}
		else if (act.equals("Delete"))
		{
			// Delete sets the dirty flag here after removePart, whereas Rotate 90, Replace and
			// Copy do not set it in this method.
			this.editor.removePart(this.part);
			this.editor.session.dirtyFlag = 1;
		}
		this.editor.repaint();
	}
}
