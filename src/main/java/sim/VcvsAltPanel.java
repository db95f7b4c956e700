package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class VcvsAltPanel extends ParameterFormPanel {
	private int visibleRows = 2;
	private LibraryPartData part = new LibraryPartData();
	public VcvsAltPanel() {
		// buildLayout reads index 0 and 1 of labels and fields, so those entries must exist before
		// it runs.
		rebuildRows();
	        buildLayout();
	}
	public VcvsAltPanel(LibraryPartData p) {
		rebuildRows();
		buildLayout();
		// The defaults are written before part is replaced. A null p keeps "VCVS"/"1" on screen
		// and leaves part null.
		part = p;
		String pSymbol;
		if (part != null){
			pSymbol = part.symbol;
			((JTextField)fields.get(0)).setText(p.name);
			((JTextField)fields.get(1)).setText(pSymbol);
		}
	}
	private void buildLayout() {
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(visibleRows);
		((JLabel)labels.get(0)).setText(new String("Model Name"));
		((JLabel)labels.get(1)).setText(new String("Gain"));
		((JTextField)fields.get(0)).setText(new String("VCVS"));
		((JTextField)fields.get(1)).setText(new String("1"));
		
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
			String pSymbol = "";
			//---Retrieve partname
			part.name = ((JTextField)fields.get(0)).getText();
			//---Retrieve part parameters
			pSymbol = pSymbol +
				((JTextField)fields.get(1)).getText();
			part.symbol = pSymbol;
		}
		catch (Exception e) {
			//---ignore errors and keep what was read
		}
		// When part is null, the write throws, is ignored, and null is returned.
		return part;
	}
}
