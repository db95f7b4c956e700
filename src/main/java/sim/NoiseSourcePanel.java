package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class NoiseSourcePanel extends ParameterFormPanel {
	/**
	 * The model name plus six noise parameters make seven rows. fields needs at least seven
	 * entries.
	 */
	private int visibleRows = 7;
	private LibraryPartData part = new LibraryPartData();
	public NoiseSourcePanel() {
		rebuildRows();
        	buildLayout();
	}
	public NoiseSourcePanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		part = p;
		String pSymbol;
		if (part != null){
			pSymbol = part.symbol;
			// symbol must split into at least six values. Trailing empty values are kept by
			// the negative split limit.
			String[] pSymbolParts = pSymbol.split(",", -1);
			((JTextField)fields.get(0)).setText(p.name);
			((JTextField)fields.get(1)).setText(pSymbolParts[0]);
			((JTextField)fields.get(2)).setText(pSymbolParts[1]);
			((JTextField)fields.get(3)).setText(pSymbolParts[2]);
			((JTextField)fields.get(4)).setText(pSymbolParts[3]);
			((JTextField)fields.get(5)).setText(pSymbolParts[4]);
			((JTextField)fields.get(6)).setText(pSymbolParts[5]);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(visibleRows);
		((JLabel)labels.get(0)).setText(new String("Model Name"));
		((JLabel)labels.get(1)).setText(new String("Amplitude (rms)"));
		((JLabel)labels.get(2)).setText(new String("Time step"));
		((JLabel)labels.get(3)).setText(new String("1/f exponent"));
		((JLabel)labels.get(4)).setText(new String("Amplitude (1/f)"));
		((JLabel)labels.get(5)).setText(new String("Trap capture time"));
		((JLabel)labels.get(6)).setText(new String("Trap emission time"));
		((JTextField)fields.get(0)).setText(new String("Tran_noise"));
		((JTextField)fields.get(1)).setText(new String("20n"));
		((JTextField)fields.get(2)).setText(new String("0.5"));
		((JTextField)fields.get(3)).setText(new String("0"));
		((JTextField)fields.get(4)).setText(new String("0"));
		((JTextField)fields.get(5)).setText(new String("0"));
		((JTextField)fields.get(6)).setText(new String("0"));
		
		JLabel label;
		JTextField field;
		for (int i=0; i<labels.size(); i++) {
			label = (JLabel)labels.get(i);
			field = (JTextField)fields.get(i);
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
	public LibraryPartData hideRows() {
		try {
			// The join order matches the constructor's split order. The defaults give
			// "20n,0.5,0,0,0,0". A comma inside one field shifts the values after it.
			String pSymbol = "";
			//---Retrieve partname
			part.name = ((JTextField)fields.get(0)).getText();
			//---Retrieve part parameters
			pSymbol = pSymbol + 
				((JTextField)fields.get(1)).getText()+",";
			pSymbol = pSymbol + 
				((JTextField)fields.get(2)).getText()+",";
			pSymbol = pSymbol + 
				((JTextField)fields.get(3)).getText()+",";
			pSymbol = pSymbol + 
				((JTextField)fields.get(4)).getText()+",";
			pSymbol = pSymbol + 
				((JTextField)fields.get(5)).getText()+",";
			pSymbol = pSymbol + 
				((JTextField)fields.get(6)).getText();
			// Assigned only after all reads succeed, so on error the old symbol stays beside the
			// new name.
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		return part;
	}
}
