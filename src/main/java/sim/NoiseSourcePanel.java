/*
 * Edits a transient noise source part through a form with a model name and six parameters.
 * rebuildRows runs first, then buildLayout labels seven rows, fills in defaults and hides the
 * rest. The data constructor splits the part's symbol on commas and overwrites fields 1 to 6 in
 * order. buildModel joins those fields back with commas into the held part, so what is read in and
 * what is written out share one field order.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class NoiseSourcePanel extends ParameterFormPanel {
	private int visibleRows = 7;
	/**
	 * The constructor argument replaces this, so changes go into the caller's object; with a null
	 * argument, part stays null and buildModel returns null from its catch.
	 */
	private LibraryPartData part = new LibraryPartData();
	public NoiseSourcePanel() {
		rebuildRows();
        	buildLayout();
	}
	public NoiseSourcePanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		// Runs after buildLayout, so stored values replace the defaults; a null part keeps all of
		// them.
		part = p;
		String pSymbol;
		if (part != null){
			pSymbol = part.symbol;
			// symbol must split into at least six values. Trailing empty values are kept by
			// the negative split limit.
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
		labels.get(1).setText(new String("Amplitude (rms)"));
		labels.get(2).setText(new String("Time step"));
		labels.get(3).setText(new String("1/f exponent"));
		labels.get(4).setText(new String("Amplitude (1/f)"));
		labels.get(5).setText(new String("Trap capture time"));
		labels.get(6).setText(new String("Trap emission time"));
		fields.get(0).setText(new String("Tran_noise"));
		fields.get(1).setText(new String("20n"));
		fields.get(2).setText(new String("0.5"));
		fields.get(3).setText(new String("0"));
		fields.get(4).setText(new String("0"));
		fields.get(5).setText(new String("0"));
		fields.get(6).setText(new String("0"));
		
		JLabel label;
		JTextField field;
		// Hides every row from index 7 onward; fields must hold at least labels.size() entries.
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
	 * The defaults build "20n,0.5,0,0,0,0", which holds the six values the constructor needs; an
	 * empty field still adds its comma, so the count of values stays at six.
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
