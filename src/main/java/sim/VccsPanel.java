/*
 * Edits a voltage-controlled source part through a form with a model name and one gain value. The
 * gain is stored as the whole symbol. rebuildRows runs before buildLayout, which sets the defaults
 * and hides every row past the second. A data constructor then overwrites the defaults, and
 * buildModel copies the two field texts back into the held part.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class VccsPanel extends ParameterFormPanel {
	private int visibleRows = 2;
	private LibraryPartData part = new LibraryPartData();
	public VccsPanel() {
		rebuildRows();
	        buildLayout();
	}
	public VccsPanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		// Comes after buildLayout so stored values overwrite the defaults; a null argument leaves
		// part null, and buildModel then returns null.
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
		// Only indices 0 and 1 stay visible; fields must hold at least labels.size() entries.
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
