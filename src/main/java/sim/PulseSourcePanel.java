package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class PulseSourcePanel extends ParameterFormPanel {
	/**
	 * The model name plus six parameters make seven rows. fields needs at least seven entries.
	 */
	private int visibleRows = 7;
	private LibraryPartData part = new LibraryPartData();
	public PulseSourcePanel() {
		rebuildRows();
	        buildLayout();
	}
	public PulseSourcePanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		part = p;
		String pSymbol;
		if (part != null){
			pSymbol = part.symbol;
			// symbol needs at least six comma-separated values. Fewer values make the
			// indexing throw from the constructor; trailing empty values are kept by split.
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
		((JLabel)labels.get(1)).setText(new String("Initial value"));
		((JLabel)labels.get(2)).setText(new String("Pulsed value"));
		((JLabel)labels.get(3)).setText(new String("Rise delay time"));
		((JLabel)labels.get(4)).setText(new String("Rise time constant"));
		((JLabel)labels.get(5)).setText(new String("Fall delay time"));
		((JLabel)labels.get(6)).setText(new String("Fall time constant"));
		((JTextField)fields.get(0)).setText(new String("5V"));
		((JTextField)fields.get(1)).setText(new String("0"));
		((JTextField)fields.get(2)).setText(new String("5"));
		((JTextField)fields.get(3)).setText(new String("0.1us"));
		((JTextField)fields.get(4)).setText(new String("0.1us"));
		((JTextField)fields.get(5)).setText(new String("0.5us"));
		((JTextField)fields.get(6)).setText(new String("0.8ms"));
		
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
			// Fields 1 to 6 are joined with commas in the same order the constructor reads them.
			// The defaults give "0,5,0.1us,0.1us,0.5us,0.8ms". A comma inside one field breaks
			// that alignment.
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
			// Assigned last, so an exception before this line leaves the old symbol but the new
			// name.
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		return part;
	}

}
