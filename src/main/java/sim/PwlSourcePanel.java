/*
 * Edits a piecewise-linear source part through a form with a model name and one row holding the
 * whole time/value list. The list is passed through as the symbol unchanged, with no splitting, so
 * any number of pairs is accepted here. rebuildRows runs before buildLayout, which sets the
 * defaults that a data constructor then overwrites.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class PwlSourcePanel extends ParameterFormPanel {
	private int visibleRows = 2;
	private LibraryPartData part = new LibraryPartData();
	public PwlSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public PwlSourcePanel(LibraryPartData p) {
		rebuildRows();
	        buildLayout();
		part = p;
		String pSymbol;
		if (part != null){
			pSymbol = part.symbol;
			fields.get(0).setText(p.name);
			fields.get(1).setText(pSymbol);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(visibleRows);
		labels.get(0).setText(new String("Model Name"));
		labels.get(1).setText(new String("T0,V0,T1,V1,....,Tn,Vn"));
		fields.get(0).setText(new String("5V"));
		// The default list alternates time and value: six points, from 0 at time 0 to 0 at 6u.
		fields.get(1).setText(new String("0,5,1us,5,1.1us,0,2us,5,2.5u,0,6u,0"));
		
		JLabel label;
		JTextField field;
		for (int i=0; i<labels.size(); i++) {
			label = labels.get(i);
			field = fields.get(i);
			if (i<visibleRows) {
				label.setVisible(true);
				field.setVisible(true);
			}
			else {
				label.setVisible(false);
				field.setVisible(false);
			}
		}
	}
	/**
	 * Returns the caller's object with the list text copied as it stands; if the argument was
	 * null, part is null and the result is null.
	 */
	public LibraryPartData buildModel() {
		try {
			String pSymbol = "";
			//---Retrieve partname
			part.name = fields.get(0).getText();
			//---Retrieve part parameters
			pSymbol = pSymbol +
				fields.get(1).getText();
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		return part;
	}

}
