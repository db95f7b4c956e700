package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class FmSourcePanel extends ParameterFormPanel {
	private int visibleRows = 6;
	private LibraryPartData part = new LibraryPartData();
	public FmSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public FmSourcePanel(LibraryPartData p) {
		rebuildRows();
	        buildLayout();
	        // part is assigned after the defaults, so a null p leaves them showing and part null.
	        part=p;
		if (part != null) {
			String pSymbol = part.symbol;
			// At least five comma-separated values are required. Trailing empty ones are kept by
			// split; a short array throws here.
			String[] pSymbolParts = pSymbol.split(",", -1);
			((JTextField)fields.get(0)).setText(p.name);
			((JTextField)fields.get(1)).setText(pSymbolParts[0]);
			((JTextField)fields.get(2)).setText(pSymbolParts[1]);
			((JTextField)fields.get(3)).setText(pSymbolParts[2]);
			((JTextField)fields.get(4)).setText(pSymbolParts[3]);
			((JTextField)fields.get(5)).setText(pSymbolParts[4]);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(visibleRows);
		((JLabel)labels.get(0)).setText(new String("Model Name"));
		((JLabel)labels.get(1)).setText(new String("Offset"));
		((JLabel)labels.get(2)).setText(new String("Amplitude"));
		((JLabel)labels.get(3)).setText(new String("Carrier freq."));
		((JLabel)labels.get(4)).setText(new String("Modulation index"));
		((JLabel)labels.get(5)).setText(new String("Signal freq"));
		((JTextField)fields.get(0)).setText(new String("1V/100M"));
		((JTextField)fields.get(1)).setText(new String("0"));
		((JTextField)fields.get(2)).setText(new String("1"));
		((JTextField)fields.get(3)).setText(new String("100M"));
		((JTextField)fields.get(4)).setText(new String("0.25"));
		((JTextField)fields.get(5)).setText(new String("1k"));
		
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
			// The order is offset, amplitude, carrier, index, signal freq. This differs from the
			// AM panel, where amplitude comes before offset. The defaults give "0,1,100M,0.25,1k".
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
				((JTextField)fields.get(5)).getText();
			// Reached only if every field read succeeds. Otherwise name is new and symbol is old.
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		return part;
	}
}
