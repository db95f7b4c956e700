/*
 * Edits a DC source part through a form with a model name and one value. That value is stored as
 * the whole symbol, with no splitting or joining. A null constructor argument leaves the "5V"
 * defaults and a null part, so buildModel then returns null from its catch.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class DcSourcePanel extends ParameterFormPanel {
	private LibraryPartData part = new LibraryPartData();
	public DcSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public DcSourcePanel(LibraryPartData p) {
		rebuildRows();
	        buildLayout();
	        String pSymbol;
		part = p;
		if (part != null){
			pSymbol = part.symbol;
			fields.get(0).setText(p.name);
			fields.get(1).setText(pSymbol);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(1);
		labels.get(0).setText(new String("Model Name"));
		labels.get(1).setText(new String("value"));
		fields.get(0).setText(new String("5V"));
		fields.get(1).setText(new String("5V"));
	}
	/**
	 * Returns the same object that was given to the constructor, with its name and symbol replaced
	 * by the current field texts.
	 */
	public LibraryPartData buildModel() {
		try {
			//---Retrieve partname
			part.name = fields.get(0).getText();
			//---Retrieve part parameters
			part.symbol = fields.get(1).getText();
		}
		catch (Exception e) {
			return null;
		}
		return part;
	}
}
