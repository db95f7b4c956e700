/*
 * Edits a clock (pulse train) source part through a form with a model name and seven timing and
 * level parameters. rebuildRows runs before buildLayout; buildLayout labels eight rows, fills in
 * defaults and hides any rows beyond them. The data constructor then splits the part's symbol on
 * commas and overwrites fields 1 to 7 in order. buildModel joins those seven fields back with
 * commas into the held part, so the field order is the format of the symbol.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class ClockSourcePanel extends ParameterFormPanel {
	private int visibleRows = 8;
	/**
	 * Replaced by the constructor argument, so edits are written into the caller's object; if the
	 * argument is null, part stays null and buildModel returns null from its catch.
	 */
	private LibraryPartData part = new LibraryPartData();
	public ClockSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public ClockSourcePanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		// This must come after buildLayout, or the defaults set there would overwrite the part's
		// values.
		part = p;
		String pSymbol;
		if (part != null){
			pSymbol = part.symbol;
			// symbol must split into at least seven values, trailing empty ones included. Fewer
			// throw from this constructor.
			String[] pSymbolParts = pSymbol.split(",", -1);
			fields.get(0).setText(p.name);
			fields.get(1).setText(pSymbolParts[0]);
			fields.get(2).setText(pSymbolParts[1]);
			fields.get(3).setText(pSymbolParts[2]);
			fields.get(4).setText(pSymbolParts[3]);
			fields.get(5).setText(pSymbolParts[4]);
			fields.get(6).setText(pSymbolParts[5]);
			fields.get(7).setText(pSymbolParts[6]);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(visibleRows);
		labels.get(0).setText(new String("Model Name"));
		labels.get(1).setText(new String("Initial value"));
		labels.get(2).setText(new String("Pulsed value"));
		labels.get(3).setText(new String("Delay time"));
		labels.get(4).setText(new String("Rise time"));
		labels.get(5).setText(new String("Fall time"));
		labels.get(6).setText(new String("Pulse Width"));
		labels.get(7).setText(new String("Period"));
		fields.get(0).setText(new String("5V/100KHZ"));
		fields.get(1).setText(new String("0"));
		fields.get(2).setText(new String("5"));
		fields.get(3).setText(new String("1ns"));
		fields.get(4).setText(new String("20ns"));
		fields.get(5).setText(new String("20ns"));
		fields.get(6).setText(new String("100ns"));
		fields.get(7).setText(new String("400ns"));
		
		JLabel label;
		JTextField field;
		// Every label index from 8 upward is hidden along with its field; fields needs at least
		// labels.size() entries.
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
	 * The result order is initial, pulsed, delay, rise, fall, width, period; the defaults give
	 * "0,5,1ns,20ns,20ns,100ns,400ns", which is seven values for the constructor's split.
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
				fields.get(5).getText()+",";
			pSymbol = pSymbol + 
				fields.get(6).getText()+",";
			pSymbol = pSymbol + 
				fields.get(7).getText();
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		return part;
	}

}
