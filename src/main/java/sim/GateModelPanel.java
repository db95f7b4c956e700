/*
 * Edits a digital gate's timing model in a form and converts between that form and a one-line
 * .MODEL text. The constructor fills four fields (name, rise delay, fall delay, input load) with
 * defaults or with values split out of an existing part's symbol, and it keeps that part as the
 * model. toModel reads the same four fields back, chooses the gate function from the model's
 * library value, and stores the finished line in the model's symbol. Fields 0 to 3 keep the same
 * meaning in both directions.
 */
package sim;

import javax.swing.BorderFactory;

import welriren.LibraryPartData;
import welriren.PartNames;

public final class GateModelPanel extends ParameterFormPanel
{
	/**
	 * Holds the part that toModel fills in and returns; it is a fresh object unless the
	 * constructor was given a part.
	 */
	private LibraryPartData model = new LibraryPartData();

	/**
	 * Field 0 becomes the name, and fields 1 to 3 are copied as typed, without parsing, into the
	 * .MODEL line. For example, library and3Inputs with name G1 and the defaults gives ".MODEL G1
	 * d_and(rise_delay=1ns fall_delay=1ns input_load=1E-12)\n". Any exception, such as from a null
	 * library, makes it return null.
	 */
	public final LibraryPartData toModel()
	{
		try
		{
			if (model == null)
				model = new LibraryPartData();
			model.name = fields.get(0).getText();

			String conversion = "";

			// The 2-, 3- and 4-input variants of each gate share one model function, so only the
			// function name differs between branches.
			if (model.library.equals(PartNames.and2Inputs)
			|| model.library.equals(PartNames.and3Inputs)
			|| model.library.equals(PartNames.and4Inputs))
				conversion = ".MODEL " + model.name + " d_and(rise_delay=" + fields.get(1).getText()
				+ " fall_delay=" + fields.get(2).getText()
				+ " input_load=" + fields.get(3).getText()
				+ ")\n";
			else if (model.library.equals(PartNames.nand2Inputs)
				|| model.library.equals(PartNames.nand3Inputs)
				|| model.library.equals(PartNames.nand4Inputs))
				conversion = ".MODEL " + model.name + " d_nand(rise_delay=" + fields.get(1).getText()
				+ " fall_delay=" + fields.get(2).getText()
				+ " input_load=" + fields.get(3).getText()
				+ ")\n";
			else if (model.library.equals(PartNames.or2Inputs)
				|| model.library.equals(PartNames.or3Inputs)
				|| model.library.equals(PartNames.or4Inputs))
				conversion = ".MODEL " + model.name + " d_or(rise_delay=" + fields.get(1).getText()
				+ " fall_delay=" + fields.get(2).getText()
				+ " input_load=" + fields.get(3).getText()
				+ ")\n";
			else if (model.library.equals(PartNames.nor2Inputs)
				|| model.library.equals(PartNames.nor3Inputs)
				|| model.library.equals(PartNames.nor4Inputs))
				conversion = ".MODEL " + model.name + " d_nor(rise_delay=" + fields.get(1).getText()
				+ " fall_delay=" + fields.get(2).getText()
				+ " input_load=" + fields.get(3).getText()
				+ ")\n";
			else if (model.library.equals(PartNames.xor2Inputs)
				|| model.library.equals(PartNames.xor3Inputs)
				|| model.library.equals(PartNames.xor4Inputs))
				conversion = ".MODEL " + model.name + " d_xor(rise_delay=" + fields.get(1).getText()
				+ " fall_delay=" + fields.get(2).getText()
				+ " input_load=" + fields.get(3).getText()
				+ ")\n";
			else if (model.library.equals(PartNames.xnor2Inputs)
				|| model.library.equals(PartNames.xnor3Inputs)
				|| model.library.equals(PartNames.xnor4Inputs))
				conversion = ".MODEL " + model.name + " d_xnor(rise_delay=" + fields.get(1).getText()
				+ " fall_delay=" + fields.get(2).getText()
				+ " input_load=" + fields.get(3).getText()
				+ ")\n";
			// This overwrites any earlier symbol, with an empty string when the library matched
			// none of the listed gates.
			model.symbol = conversion;
			return model;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Labels and defaults are set first. For a non-null part, its name is copied, and the three
	 * values are recovered only if its symbol has the layout toModel writes: tokens separated by
	 * single spaces, with the last token ending two characters after the load value.
	 */
	public GateModelPanel(LibraryPartData partData)
	{
		String partName;
		String toolName;
		this.rebuildRows();
		partName = partData != null ? partData.name : "";

		if (!partName.contains("2inputs") && !partName.contains("3inputs"))
		{
			partName.contains("4inputs");
		}

		this.setBorder(BorderFactory.createRaisedBevelBorder());
		this.showRows(3);
		this.labels.get(0).setText("Model Name");
		this.labels.get(1).setText("Rise delay");
		this.labels.get(2).setText("Fall delay");
		this.labels.get(3).setText("Input load");
		// The name starts from the fresh model and is replaced below by partData's.
		this.fields.get(0).setText(this.model.name);
		this.fields.get(1).setText("1ns");
		this.fields.get(2).setText("1ns");
		this.fields.get(3).setText("1E-12");

		if (partData != null)
		{
			// Keeping partData means toModel writes into the caller's object and takes the gate
			// type from its library, whatever its symbol holds.
			this.model = partData;
			this.fields.get(0).setText(partData.name);
			// Example: ".MODEL G1 d_and(rise_delay=2ns fall_delay=3ns input_load=1E-12)\n" splits
			// into four tokens. The second token holds both the function and the rise delay, so
			// the function check and the value checks run on the same token.
			String[] modelData = partData.symbol.split(" ");
			String rise_delay = "";
			String fall_delay = "";
			String input_load = "";
			for(int i = 0;i< modelData.length;i++)
			{
				if(modelData[i].contains("d_and"))
					toolName = "";
				else if(modelData[i].contains("d_nand"))
					toolName = "";
				else if(modelData[i].contains("d_or"))
					toolName = "";
				else if(modelData[i].contains("d_nor"))
					toolName = "";
				else if(modelData[i].contains("d_xor"))
					toolName = "";
				else if(modelData[i].contains("d_xnor"))
					toolName = "";

				// Each value starts 11 characters after its key's index, because "rise_delay=",
				// "fall_delay=" and "input_load=" are all 11 characters long. Rise and fall take
				// the rest of their token.
				if(modelData[i].contains("rise_delay="))
				{
					int r1 = modelData[i].indexOf("rise_delay=") + 11 ;
					rise_delay = modelData[i].substring(r1);
				}
				else if(modelData[i].contains("fall_delay="))
				{
					int f1 = modelData[i].indexOf("fall_delay=") + 11 ;
					fall_delay = modelData[i].substring(f1);
				}
				else if(modelData[i].contains("input_load="))
				{
					int l1 = modelData[i].indexOf("input_load=") + 11 ;
					// Dropping the last two characters turns "input_load=1E-12)\n" into "1E-12".
					input_load = modelData[i].substring(l1,(modelData[i].length() -2) );
				}
			}
			boolean validModel = false;
			// Any symbol with more than two tokens counts as a model. Only then are the delay and
			// load fields replaced.
			if(modelData.length > 2)
				validModel = true;
			if (validModel)
			{
				this.fields.get(1).setText(rise_delay);
				this.fields.get(2).setText(fall_delay);
				this.fields.get(3).setText(input_load);
			}
		}
	}
}
