/*
 * Edits coupling entries for pairs of inductors, shown as twelve rows of three text fields (first
 * inductor, second inductor, coefficient) below the inherited name field in row 0. The
 * constructors create the row widgets and lay them out in initFields, and can also fill them with
 * loadModel. buildModel joins the filled rows into model.symbol as space-separated triples split
 * by colons, which is the format loadModel takes apart. buildModel writes into the object that
 * loadModel last kept.
 */
package sim;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

/**
 * Part editor for coupled inductors
 */
public final class CoupledInductorEditor extends ParameterFormPanel {
    private LibraryPartData model = new LibraryPartData();
    private JLabel inductor1Label;
    private JLabel inductor2Label;
    private JLabel couplingLabel;
    /**
     * Each of the three lists gets twelve JTextField entries, one per row, so index i in all three
     * lists refers to the same inductor pair.
     */
    private ArrayList inductor1Fields;
    private ArrayList inductor2Fields;
    private ArrayList couplingFields;

    public CoupledInductorEditor() {
		inductor1Label = new JLabel("Inductor 1");
		inductor2Label = new JLabel("Inductor 2");
		couplingLabel = new JLabel("Coupling Coeff (0-1)");
		inductor1Fields = new ArrayList();
		inductor2Fields = new ArrayList();
		couplingFields = new ArrayList();

        rebuildRows();
        initFields();
    }

    public CoupledInductorEditor(LibraryPartData model) {
		inductor1Label = new JLabel("Inductor 1");
		inductor2Label = new JLabel("Inductor 2");
		couplingLabel = new JLabel("Coupling Coeff (0-1)");
		inductor1Fields = new ArrayList();
		inductor2Fields = new ArrayList();
		couplingFields = new ArrayList();
		
		rebuildRows();
        initFields();
        // Runs after initFields, so the loaded text replaces the default name set there.
        loadModel(model);
    }

    private void initFields() {
        this.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
        this.showRows(0);
        labels.get(0).setText("Model Name");
        fields.get(0).setText("k-couple");

		// add column headings
		this.add(inductor1Label);
		this.add(inductor2Label);
		this.add(couplingLabel);
		inductor1Label.setBounds(10,50,50,23);
		inductor2Label.setBounds(65,50,50,23);
		couplingLabel.setBounds(130,50,120,23);

		for (int i=0; i<12; i++) {
			JTextField surface1 = new JTextField();
			JTextField surface2 = new JTextField();
			JTextField coupling = new JTextField();
			
			this.add(surface1);
			this.add(surface2);
			this.add(coupling);
			// Rows are 25 pixels apart starting at y=75, just below the headings at y=50, so row
			// 11 sits at y=350.
			surface1.setBounds(10,75 + i*25,50,22);
			surface2.setBounds(65,75 + i*25,50,22);
			coupling.setBounds(130,75 + i*25,80,22);
			
			this.inductor1Fields.add(surface1);
			this.inductor2Fields.add(surface2);
			this.couplingFields.add(coupling);
	    }
    }

    public final LibraryPartData buildModel() {
        try{
			String spiceData = "";
            model.name = fields.get(0).getText();
			for (int i=0; i<12; i++)
			{
				String L1 = ((JTextField)this.inductor1Fields.get(i)).getText();
				String L2 = ((JTextField)this.inductor2Fields.get(i)).getText();
				String K = ((JTextField)this.couplingFields.get(i)).getText();
				// Reading stops at the first row with any blank field, so later rows are dropped
				// even if they are filled. Example: rows (L1,L2,0.9) and (L3,L4,0.5) followed by a
				// blank row build "L1 L2 0.9:L3 L4 0.5:".
				if (L1.length() <= 0 || L2.length() <= 0 || K.length() <= 0) break;
				else spiceData += L1 + " " + L2 + " " + K + ":";
			}
			// Removes the colon left by the last row. With no complete rows the symbol is empty.
			if (spiceData.endsWith(":")) spiceData = spiceData.substring(0,spiceData.length()-1);
			
			model.symbol = spiceData;
        }
        catch (Exception e)
        {
            // Any exception returns null rather than a partly written model.
            return null;
        }

        return model;
    }

    private void loadModel(LibraryPartData model) {
        String[] label = null;
		int loc = 0;
	    LibraryPartData localModel = new LibraryPartData();

		if (model == null)
		{ // uninitialized model
			localModel.symbol = "L1 L2 0.999";
			localModel.name = "K-coupling";
		} else {
			localModel = model;
		}
				
		// check for tmp name
	    if (localModel.name.equals("???"))
	    	localModel.name = "k-couple";
	    
	    fields.get(0).setText(localModel.name);
	    		
	    // Entry i fills row i. An entry that does not split into exactly three space-separated
	    // parts leaves its row unchanged.
	    label = localModel.symbol.split(":");
	    for (int i=0; i<label.length; i++)
	    {
	    	String[] tempStr = label[i].split(" ");
	    	if (tempStr.length != 3) continue;
	    	((JTextField)this.inductor1Fields.get(i)).setText(tempStr[0]);
	    	((JTextField)this.inductor2Fields.get(i)).setText(tempStr[1]);
	    	((JTextField)this.couplingFields.get(i)).setText(tempStr[2]);
	    	loc = i;
	    }
	    // Rows after the last filled one are cleared. With the default symbol, row 0 is filled and
	    // rows 1 to 11 are blanked. If no entry fills a row, loc stays 0 and row 0 keeps its text.
	    loc++;
	    for (int i=loc; i<12; i++)
	    {
    		((JTextField)this.inductor1Fields.get(i)).setText("");
	    	((JTextField)this.inductor2Fields.get(i)).setText("");
	    	((JTextField)this.couplingFields.get(i)).setText("");
	    }
	    // Keeps the caller's object (or the new default), so a later buildModel overwrites its
	    // name and symbol.
	    this.model = localModel;
    }
}
