/*
 * Edits the parameters of a LIMIT .MODEL line through labelled form rows inherited from
 * ParameterFormPanel, plus a TRUE/FALSE combo box for FRACTION. The constructors build the rows
 * and fill in defaults first. The part-taking constructor then lets loadModel overwrite rows from
 * the part's symbol, so defaults remain for any parameter the symbol lacks. buildModel works the
 * other way, writing the name and a rebuilt .MODEL string into the held model object.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class LimitEditor extends ParameterFormPanel
{
	/**
	 * After a successful load this points at the caller's part, so buildModel then changes that
	 * object in place rather than a fresh one.
	 */
	private LibraryPartData model = new LibraryPartData();

	/*
	 * Combo box for selecting the FRACTION parameter.
	 */
	private JComboBox fractionBox = new JComboBox<String>();

	public LimitEditor()
	{
		rebuildRows();
		initFields();
	}

	public LimitEditor(LibraryPartData model)
	{
		rebuildRows();
		initFields();
		loadModel(model);
	}

	/*
	 * Setup edit fields.
	 */
	private void initFields()
	{
		setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(6);
		labels.get(0).setText("Model Name");
		labels.get(1).setText("Input offset");
		labels.get(2).setText("Gain");
		labels.get(3).setText("Output lowerLimit");
		labels.get(4).setText("Output upperLimit");
		labels.get(5).setText("Limit range");
		labels.get(6).setText("Fraction");

		fields.get(0).setText("Volt_Limit");
		fields.get(1).setText("0");
		fields.get(2).setText("1");
		fields.get(3).setText("0.7");
		fields.get(4).setText("4.7");
		fields.get(5).setText("0.1");

		// The FRACTION text field stays in the row list but is hidden; the combo box takes its
		// place, and buildModel reads only the combo.
		fields.get(6).setVisible(false);

		fractionBox.addItem("TRUE");
		fractionBox.addItem("FALSE");

		add(fractionBox);
		// Reusing the hidden field's bounds puts the combo exactly in row 6, which depends on the
		// rows already being laid out.
		fractionBox.setBounds(fields.get(6).getBounds());
	}

	/*
	 * Build a model based on the information in all form fields.
	 */
	public final LibraryPartData buildModel()
	{
		// Any exception while reading the fields ends in the null return below instead of
		// propagating.
		try {
			model.name = fields.get(0).getText();
			// With the defaults this gives ".MODEL Volt_Limit LIMIT(IN_OFFSET=0 GAIN=1
			// OUT_LOWER_LIMIT=0.7 OUT_UPPER_LIMIT=4.7 LIMIT_RANGE=0.1 FRACTION=TRUE)", the shape
			// loadModel parses.
			model.symbol = new StringBuilder().append(".MODEL ").append(model.name).append(" LIMIT(IN_OFFSET=").
					append(fields.get(1).getText()).append(" GAIN=").append(fields.get(2).getText()).append(
					" OUT_LOWER_LIMIT=").append(fields.get(3).getText()).append(" OUT_UPPER_LIMIT=").append(
					fields.get(4).getText()).append(" LIMIT_RANGE=").append(fields.get(5).getText()).append(
					" FRACTION=").append((String) fractionBox.getSelectedItem()).append(")").toString();
			return model;
		}
		catch (Exception e) {
		}
		return null;
	}


	/*
	 * Load and display LIMIT parameters.
	 */
	private void loadModel(LibraryPartData part)
	{
		if (part != null) {
			// Upper-casing makes keyword matching case-insensitive and also upper-cases values, so
			// "fraction=true" becomes FRACTION=TRUE and matches a combo item.
			String symbol = part.symbol.toUpperCase();
			String keydeclaration = "LIMIT(";
			int iStart = 0;
			// Parameters are read only when LIMIT( is found past the first character and a ")"
			// follows it; otherwise the defaults stay and model is not replaced.
			if ((iStart = symbol.indexOf(keydeclaration)) > 0) {
				keydeclaration = symbol.substring(iStart + keydeclaration.length());
				if ((iStart = keydeclaration.indexOf(")")) > 0) {
					keydeclaration = keydeclaration.substring(0, iStart);
					// Each NAME=value pair must hold no spaces; unknown tokens fall through every
					// branch.
					String[] parms = keydeclaration.split(" ");
					String token;
					for (int x = 0; x < parms.length; x++) {
						token = parms[x];
						String value;
						if (token.startsWith("IN_OFFSET=")) {
							value = token.substring(10);
							fields.get(1).setText(value);
						}
						else if (token.startsWith("GAIN=")) {
							value = token.substring(5);
							fields.get(2).setText(value);
						}
						else if (token.startsWith("OUT_LOWER_LIMIT=")) {
							value = token.substring(16);
							fields.get(3).setText(value);
						}
						else if (token.startsWith("OUT_UPPER_LIMIT=")) {
							value = token.substring(16);
							fields.get(4).setText(value);
						}
						else if (token.startsWith("LIMIT_RANGE=")) {
							value = token.substring(12);
							fields.get(5).setText(value);
						}
						else if (token.startsWith("FRACTION=")) {
							value = token.substring(9);
							// A value other than TRUE or FALSE is not a combo item, so the
							// selection stays as it was.
							fractionBox.setSelectedItem(value);
						}
					}

					// The name comes from the part's name field, not from the .MODEL text.
					fields.get(0).setText(part.name);
					model = part;
				}
			}
		}
	}

}
