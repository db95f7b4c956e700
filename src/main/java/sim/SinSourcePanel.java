/*
 * Edits a sine source part through a form with a model name and five parameters. rebuildRows runs
 * before buildLayout, which sets the labels and defaults for indices 0 to 5. The data constructor
 * splits the part's symbol on commas and overwrites fields 1 to 5. buildModel joins those fields
 * back with commas into the held part, and it returns null if writing the fields fails.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class SinSourcePanel extends ParameterFormPanel {
	private LibraryPartData part = new LibraryPartData();
	public SinSourcePanel() {
		rebuildRows();
		buildLayout();
	}
	public SinSourcePanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		// Comes after buildLayout so the stored values replace the defaults; the symbol order is
		// offset, amplitude, frequency, delay, damping.
		part=p;
		if (part != null) {
			String pSymbol = part.symbol;
			// Five comma-separated values are needed. Trailing empty values are kept by the split;
			// a shorter array throws out of the constructor.
			String[] pSymbolParts = pSymbol.split(",", -1);
			fields.get(0).setText(part.name);
			fields.get(1).setText(pSymbolParts[0]);
			fields.get(2).setText(pSymbolParts[1]);
			fields.get(3).setText(pSymbolParts[2]);
			fields.get(4).setText(pSymbolParts[3]);
			fields.get(5).setText(pSymbolParts[4]);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		// No visibility loop follows, so which rows show is left to showRows(5); labels and
		// defaults are still written for all six indices, 0 to 5.
		showRows(5);
		labels.get(0).setText(new String("Model Name"));
		labels.get(1).setText(new String("Offset"));
		labels.get(2).setText(new String("Amplitude"));
		labels.get(3).setText(new String("Frequency"));
		labels.get(4).setText(new String("Delay Time"));
		labels.get(5).setText(new String("Damp Factor"));
		fields.get(0).setText(new String("1V/1KHZ"));
		fields.get(1).setText(new String("0"));
		fields.get(2).setText(new String("1"));
		fields.get(3).setText(new String("1k"));
		fields.get(4).setText(new String("0"));
		fields.get(5).setText(new String("0"));
	}
	/**
	 * With the defaults this gives "0,1,1k,0,0". A null part makes the first assignment throw, so
	 * null is returned.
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
			return null;
		}
		return part;
	}
}
