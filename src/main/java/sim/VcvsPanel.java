/*
 * Edits a voltage-controlled voltage source part through a form with a model name and one gain
 * value. The gain is stored whole as the symbol. rebuildRows is called before buildLayout, which
 * sets the defaults and hides every row past the second. A data constructor overwrites the
 * defaults, and buildModel copies both field texts back into the held part.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class VcvsPanel extends ParameterFormPanel {
	private int visibleRows = 2;
	private LibraryPartData part = new LibraryPartData();
	public VcvsPanel() {
		rebuildRows();
	        buildLayout();
	}
	public VcvsPanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		// Runs after buildLayout so the part's values replace the defaults; with a null argument,
		// part stays null and buildModel returns null.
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
		labels.get(1).setText(new String("Gain"));
		fields.get(0).setText(new String("VCVS"));
		fields.get(1).setText(new String("1"));
		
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
	 * Returns the object passed to the constructor, with its name and gain text replaced; a new
	 * object is made only through the no-argument constructor.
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
