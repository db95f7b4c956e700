/*
 * Edits a pulse (exponential edge) source part through a form with a model name and six
 * parameters. rebuildRows is called first, then buildLayout labels seven rows, fills in defaults
 * and hides the rest. The data constructor splits the part's symbol on commas and overwrites
 * fields 1 to 6. buildModel writes those fields back, joined with commas, into the same held part,
 * so the field order defines the symbol.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class PulseSourcePanel extends ParameterFormPanel {
	private int visibleRows = 7;
	/**
	 * The constructor argument replaces this, so buildModel writes into the caller's object; if
	 * the argument is null, part stays null and buildModel returns null.
	 */
	private LibraryPartData part = new LibraryPartData();
	public PulseSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public PulseSourcePanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		// Must follow buildLayout so that stored values overwrite the defaults; when p is null,
		// the defaults stay.
		part = p;
		String pSymbol;
		if (part != null){
			pSymbol = part.symbol;
			// symbol needs at least six comma-separated values. Fewer values make the
			// indexing throw from the constructor; trailing empty values are kept by split.
			String[] pSymbolParts = pSymbol.split(",", -1);
			fields.get(0).setText(p.name);
			fields.get(1).setText(pSymbolParts[0]);
			fields.get(2).setText(pSymbolParts[1]);
			fields.get(3).setText(pSymbolParts[2]);
			fields.get(4).setText(pSymbolParts[3]);
			fields.get(5).setText(pSymbolParts[4]);
			fields.get(6).setText(pSymbolParts[5]);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(visibleRows);
		labels.get(0).setText(new String("Model Name"));
		labels.get(1).setText(new String("Initial value"));
		labels.get(2).setText(new String("Pulsed value"));
		labels.get(3).setText(new String("Rise delay time"));
		labels.get(4).setText(new String("Rise time constant"));
		labels.get(5).setText(new String("Fall delay time"));
		labels.get(6).setText(new String("Fall time constant"));
		fields.get(0).setText(new String("5V"));
		fields.get(1).setText(new String("0"));
		fields.get(2).setText(new String("5"));
		fields.get(3).setText(new String("0.1us"));
		fields.get(4).setText(new String("0.1us"));
		fields.get(5).setText(new String("0.5us"));
		fields.get(6).setText(new String("0.8ms"));
		
		JLabel label;
		JTextField field;
		// Rows at index 7 and above are hidden; fields must hold at least as many entries as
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
	 * The order is initial, pulsed, rise delay, rise constant, fall delay, fall constant; the
	 * defaults yield "0,5,0.1us,0.1us,0.5us,0.8ms". Empty fields still add their commas, so six
	 * values remain.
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
				fields.get(6).getText();
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		return part;
	}

}
