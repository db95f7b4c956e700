/*
 * Edits a Zener diode model in a six-field form and converts between that form and a .MODEL text
 * line. Both constructors set labels and defaults through setDefaults, and the part constructor
 * then parses the text inside "ZENER(" of the part's symbol. toModel writes the fields back into
 * the model's name and symbol, converting each value through SiUnits.
 */
package sim;

import javax.swing.BorderFactory;

import welriren.LibraryPartData;

public final class ZenerModelPanel extends ParameterFormPanel
{
	private LibraryPartData model = new LibraryPartData();

	public ZenerModelPanel()
	{
		rebuildRows();
		setDefaults();
	}

	/**
	 * The fields are filled, and the part is adopted as the model, only when the parenthesised
	 * text has exactly five space-separated entries. Otherwise the defaults and the fresh model
	 * stay. The symbol is upper-cased for the search and each entry is lower-cased again, so keys
	 * match in any case but values come back lower-case.
	 */
	public ZenerModelPanel(LibraryPartData partData)
	{
		this.rebuildRows();
		this.setDefaults();

		if (partData != null)
		{
			String symbolText = partData.symbol.toUpperCase();
			String prefix = "ZENER(";
			int pos = symbolText.indexOf(prefix);

			if (pos > 0)
			{
				String params = symbolText.substring(pos + prefix.length());
				pos = params.indexOf(")");

				if (pos > 0)
				{
					params = params.substring(0, pos);
					String paramList[] = params.split(" ");
					if (paramList.length == 5)
					{
						for (int i = 0; i < paramList.length; i++)
						{
							String param = paramList[i].toLowerCase();

							if (param.startsWith("v_breakdown="))
							{
								// 12 is the length of "v_breakdown=", "i_breakdown=" and
								// "r_breakdown=", and 6 below is the length of "i_rev=" and
								// "i_sat=".
								this.fields.get(1).setText(param.substring(12));
							}
							else if (param.startsWith("i_breakdown="))
							{
								this.fields.get(2).setText(param.substring(12));
							}
							else if (param.startsWith("r_breakdown="))
							{
								this.fields.get(3).setText(param.substring(12));
							}
							else if (param.startsWith("i_rev="))
							{
								this.fields.get(4).setText(param.substring(6));
							}
							else if (param.startsWith("i_sat="))
							{
								this.fields.get(5).setText(param.substring(6));
							}
						}

						this.fields.get(0).setText(partData.name);
						this.model = partData;
					}
				}
			}
		}
	}

	private void setDefaults()
	{
		setBorder(BorderFactory.createRaisedBevelBorder());
		showRows(5);
		labels.get(0).setText("Model Name");
		labels.get(1).setText("Breakdown voltage");
		labels.get(2).setText("Breakdown current");
		labels.get(3).setText("Forward coeff.");
		labels.get(4).setText("Reverse current");
		labels.get(5).setText("Saturation current");
		fields.get(0).setText("Zener_10V");
		fields.get(1).setText("10");
		fields.get(2).setText("0.02");
		fields.get(3).setText("1");
		fields.get(4).setText("1uA");
		fields.get(5).setText("1pA");
	}


	/**
	 * Returns null if any field fails to convert. By then the model's name has already been
	 * replaced.
	 */
	public final LibraryPartData toModel()
	{
		try
		{
			model.name = fields.get(0).getText();
			model.symbol = ".MODEL " + model.name + " ZENER(v_breakdown="
				+ SiUnits.parseVoltage(fields.get(1).getText())
				+ " i_breakdown=" + SiUnits.parseCurrent(fields.get(2).getText())
				+ " r_breakdown=" + SiUnits.parseCurrent(fields.get(3).getText())
				+ " i_rev=" + SiUnits.parseCurrent(fields.get(4).getText())
				+ " i_sat=" + SiUnits.parseCurrent(fields.get(5).getText()) + ")";
			return model;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
