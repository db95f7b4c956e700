/*
 * Edits an AM source part through a form with a model name and five parameters. Each constructor
 * calls rebuildRows and then buildLayout, which sets the labels, fills in defaults and hides rows
 * past the sixth. The data constructor then replaces those defaults with values split from the
 * part's symbol. buildModel joins the five field texts back with commas into the same part, so a
 * symbol that is read in comes back out in the same order.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class AmSourcePanel extends ParameterFormPanel {
	private int visibleRows = 6;
	/**
	 * The constructor that takes an argument replaces this, so buildModel writes into the caller's
	 * own object; if the argument is null, part stays null and buildModel returns null from its
	 * catch.
	 */
	private LibraryPartData part = new LibraryPartData();
	public AmSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public AmSourcePanel(LibraryPartData p) {
		rebuildRows();
	        buildLayout();
	        // This runs after buildLayout, so the stored values overwrite the defaults; a null
	        // argument leaves every default in place.
	        part=p;
		if (part != null) {
			String pSymbol = part.symbol;
			// symbol must hold at least five comma-separated values, or the array indexing throws
			// out of this constructor. split keeps trailing empty values, so "1,0,1k,800k," counts
			// as five.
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
		labels.get(1).setText(new String("Amplitude"));
		labels.get(2).setText(new String("Offset"));
		labels.get(3).setText(new String("Modulating freq."));
		labels.get(4).setText(new String("Carrier freq."));
		labels.get(5).setText(new String("Signal delay"));
		fields.get(0).setText(new String("AM"));
		fields.get(1).setText(new String("1"));
		fields.get(2).setText(new String("0"));
		fields.get(3).setText(new String("1k"));
		fields.get(4).setText(new String("800k"));
		fields.get(5).setText(new String("1ms"));
		
		JLabel label;
		JTextField field;
		// Shows indices below visibleRows and hides the rest, so with 6 the name and five
		// parameters show; fields must hold at least as many entries as labels.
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
	 * With the defaults this builds "1,0,1k,800k,1ms", with four commas and none trailing, which
	 * splits back into the five values the constructor reads.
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
