/*
 * Edits a four-input Summer .MODEL line through eleven rows: the name, an offset and a gain for
 * each input, then output gain and output offset. The part-taking constructor sets defaults and
 * then overwrites rows from the part's symbol. buildModel writes the rows back as a .MODEL string
 * and stores it, with the name, in the held part. Input i's offset and gain occupy rows 1+2i and
 * 2+2i in both directions.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class SummerEditor4 extends ParameterFormPanel {


	/**
	 * Replaced by a part passed to the constructor, so later builds change that object in place.
	 */
	private LibraryPartData model = new LibraryPartData();

	public SummerEditor4()
	{
		rebuildRows();
		initFields();
	}

	public SummerEditor4(LibraryPartData model)
	{
		rebuildRows();
		initFields();
		if (model != null) {
			this.model = model;
			// Upper-casing lets "SUMMER(" match the mixed-case "Summer(" that buildModel writes,
			// and makes parsed values upper-case.
			String symb = model.symbol.toUpperCase();
			String keydecl = "SUMMER(";
			int iStart = 0;
			if ((iStart = symb.indexOf(keydecl)) >= 0) {

				keydecl = symb.substring(iStart + keydecl.length());
				iStart = keydecl.indexOf(")");
				// If no ")" follows, the rest of the symbol is parsed as it is.
				if (iStart > 0)
					keydecl = keydecl.substring(0, iStart);
				// Bracketed lists must hold no spaces, or they split into separate tokens.
				String[] parms = keydecl.split(" ");
				for (int i = 0; i < parms.length; i++)
				{
					String token = parms[i];
					if (token.startsWith("IN_OFFSET=[")) {
						token = token.substring(11);
						if (token.endsWith("]"))
							token = token.substring(0, token.length() - 1);
						String[] sVals = token.split(",");
						for (int val = 0; val < sVals.length; val++) {
							// Example: "IN_OFFSET=[1,2,3,4]" sets rows 1, 3, 5 and 7 to 1, 2, 3
							// and 4; a shorter list leaves the later rows at their defaults.
							fields.get(1 + 2 * val).setText(sVals[val]);
						}
					}
					else if (token.startsWith("IN_GAIN=[")) {
						token = token.substring(9);
						if (token.endsWith("]"))
							token = token.substring(0, token.length() - 1);
						String[] sVals = token.split(",");
						for (int val = 0; val < sVals.length; val++) {
							fields.get(2 + 2 * val).setText(sVals[val]);
						}
					}
					else if (token.startsWith("OUT_GAIN=")) {
						token = token.substring(9);
						// Rows 9 and 10 hold the output parameters, after the four input pairs.
						fields.get(9).setText(token);
					}
					else if (token.startsWith("OUT_OFFSET=")) {
						token = token.substring(11);
						fields.get(10).setText(token);
					}
				}
				// The name row comes from the part's name field, not from the .MODEL text.
				fields.get(0).setText(model.name);
				this.model = model;
			}
		}
	}

	private void initFields()
	{
		showRows(10);
		setBorder(BorderFactory.createRaisedBevelBorder());
		labels.get(0).setText("Model Name");
		labels.get(1).setText("Input#1 offset");
		labels.get(2).setText("Input#1 gain");
		labels.get(3).setText("Input#2 offset");
		labels.get(4).setText("Input#2 gain");
		labels.get(5).setText("Input#3 offset");
		labels.get(6).setText("Input#3 gain");
		labels.get(7).setText("Input#4 offset");
		labels.get(8).setText("Input#4 gain");
		labels.get(9).setText("Output gain");
		labels.get(10).setText("Output offset");

		fields.get(0).setText("Summer_4inputs");
		fields.get(1).setText("0");
		fields.get(2).setText("1");
		fields.get(3).setText("0");
		fields.get(4).setText("1");
		fields.get(5).setText("0");
		fields.get(6).setText("1");
		fields.get(7).setText("0");
		fields.get(8).setText("1");
		fields.get(9).setText("1");
		fields.get(10).setText("0");
	}

	public static String inputCountLabel()
	{
		return "4 Inputs";
	}


	public final LibraryPartData buildModel() {
		StringBuilder sb;
		try {
			model.name = fields.get(0).getText();
			sb = new StringBuilder();
			sb.append(".MODEL ");
			sb.append(fields.get(0).getText());
			// With the defaults this gives ".MODEL Summer_4inputs Summer(IN_OFFSET=[0,0,0,0]
			// IN_GAIN=[1,1,1,1] OUT_GAIN=1 OUT_OFFSET=0)" followed by a newline.
			sb.append(" Summer(IN_OFFSET=[");
			sb.append(fields.get(1).getText());
			sb.append(",");
			sb.append(fields.get(3).getText());
			sb.append(",");
			sb.append(fields.get(5).getText());
			sb.append(",");
			sb.append(fields.get(7).getText());
			sb.append("] IN_GAIN=[");
			sb.append(fields.get(2).getText());
			sb.append(",");
			sb.append(fields.get(4).getText());
			sb.append(",");
			sb.append(fields.get(6).getText());
			sb.append(",");
			sb.append(fields.get(8).getText());
			sb.append("] OUT_GAIN=");
			sb.append(fields.get(9).getText());
			sb.append(" OUT_OFFSET=");
			sb.append(fields.get(10).getText());
			sb.append(")\n");
			model.symbol = sb.toString();

			return model;
		}
		catch (Exception e) {
		}
		// Reached only when reading a field threw.
		return null;
	}
}
