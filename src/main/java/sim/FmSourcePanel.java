/*
 * Edits an FM source part through a form with a model name and five parameters. rebuildRows comes
 * first, then buildLayout sets the labels and defaults and hides rows past the sixth. The data
 * constructor splits the part's symbol and overwrites fields 1 to 5. buildModel joins them back
 * with commas into the held part in the same order, which makes that order the symbol format.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class FmSourcePanel extends ParameterFormPanel {
	private int visibleRows = 6;
	/**
	 * The constructor argument replaces this, so buildModel changes the caller's object; if the
	 * argument is null, part stays null and buildModel returns null.
	 */
	private LibraryPartData part = new LibraryPartData();
	public FmSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public FmSourcePanel(LibraryPartData p) {
		rebuildRows();
	        buildLayout();
	        // Coming after buildLayout lets the part's values overwrite the defaults; a null part
	        // keeps them.
	        part=p;
		if (part != null) {
			String pSymbol = part.symbol;
			// At least five comma-separated values are required. Trailing empty ones are kept by
			// split; a short array throws here.
			String[] pSymbolParts = pSymbol.split(",", -1);
			fields.get(0).setText(p.name);
			fields.get(1).setText(pSymbolParts[0]);
			fields.get(2).setText(pSymbolParts[1]);
			fields.get(3).setText(pSymbolParts[2]);
			fields.get(4).setText(pSymbolParts[3]);
			fields.get(5).setText(pSymbolParts[4]);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(visibleRows);
		labels.get(0).setText(new String("Model Name"));
		labels.get(1).setText(new String("Offset"));
		labels.get(2).setText(new String("Amplitude"));
		labels.get(3).setText(new String("Carrier freq."));
		labels.get(4).setText(new String("Modulation index"));
		labels.get(5).setText(new String("Signal freq"));
		fields.get(0).setText(new String("1V/100M"));
		fields.get(1).setText(new String("0"));
		fields.get(2).setText(new String("1"));
		fields.get(3).setText(new String("100M"));
		fields.get(4).setText(new String("0.25"));
		fields.get(5).setText(new String("1k"));
		
		JLabel label;
		JTextField field;
		// Rows at index 6 and above are hidden; fields must have at least as many entries as
		// labels.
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
	 * The order is offset, amplitude, carrier, index, signal; the defaults produce
	 * "0,1,100M,0.25,1k", which has five values and no trailing comma.
	 */
	public LibraryPartData buildModel() {
		try {
			String pSymbol = "";
			//---Retrieve partname
			part.name = fields.get(0).getText();
			//---Retrieve part parameters
			pSymbol = pSymbol + 
				fields.get(1).getText()+",";
			pSymbol = pSymbol + 
				fields.get(2).getText()+",";
			pSymbol = pSymbol + 
				fields.get(3).getText()+",";
			pSymbol = pSymbol + 
				fields.get(4).getText()+",";
			pSymbol = pSymbol + 
				fields.get(5).getText();
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		return part;
	}
}
