/*
 * Edits a DIVIDE model line of eight numeric values and a fraction flag. buildFields lays out ten
 * rows, hides the text field of row 7 and puts a TRUE/FALSE combo box over it. buildModel reads
 * rows 1 to 6, the box, and rows 8 and 9 into ".MODEL <name> DIVIDE(NUM_OFFSET=...
 * OUT_OFFSET=...)", and fromModel reads such a line back by key. The box, not field 7, is the only
 * source and target of FRACTION. After a successful parse currentModel becomes the caller's model,
 * so later buildModel calls write into it.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class  DividePanel extends ParameterFormPanel
{

  /**
   * Replaced by the caller's object once fromModel finds a parameter list; buildModel writes into
   * whichever object is current.
   */
  private LibraryPartData currentModel = new LibraryPartData();

  /**
   * Raw JComboBox whose items are strings, which is why buildModel casts the selection to String.
   */
  private JComboBox fractionBox =  new JComboBox();
  public DividePanel()
  {
    super();
    rebuildRows();
    buildFields();
  }

  public DividePanel(LibraryPartData model)
  {
    super();
    rebuildRows();
    buildFields();

    // A null model keeps the defaults from buildFields.
    fromModel(model);
  }

    private void buildFields()
    {
        setBorder(BorderFactory.createRaisedBevelBorder());
        showRows(9);
        labels.get(0).setText("Model Name");
        labels.get(1).setText("Numerator offset");
        labels.get(2).setText("Numerator gain");
        labels.get(3).setText("Denominator offset");
        labels.get(4).setText("Denominator gain");
        labels.get(5).setText("Denominator lowerLimit");
        labels.get(6).setText("Denominator domain");
        labels.get(7).setText("Fraction");
        labels.get(8).setText("Output gain");
        labels.get(9).setText("Output offset");
        fields.get(0).setText("Divider");
        fields.get(1).setText("0");
        fields.get(2).setText("1");
        fields.get(3).setText("0");

        fields.get(4).setText("1");
        fields.get(5).setText("1E-5");
        fields.get(6).setText("1E-6");
        // Row 7 keeps its label but its field is hidden, and its text is never read or written.
        fields.get(7).setVisible(false);

        fields.get(8).setText("1");
        fields.get(9).setText("0");

        // The first item added is selected by default, so a new model writes FRACTION=TRUE.
        fractionBox.addItem("TRUE");
        fractionBox.addItem("FALSE");
        // Added after rebuildRows and showRows so that field 7 already has bounds to copy. The
        // bounds are copied once, so the box does not follow later moves of that field.
        add(fractionBox);

        // the combo box takes the place of the hidden fraction field
        fractionBox.setBounds(fields.get(7).getBounds());

    }

    public final LibraryPartData buildModel()
    {
        try
        {
            currentModel.name = fields.get(0).getText();
            // Field texts go in unconverted; any exception thrown here ends in the catch, which
            // returns null.
            currentModel.symbol = ".MODEL " + currentModel.name
                + " DIVIDE" + "(NUM_OFFSET="+fields.get(1).getText()+
                " NUM_GAIN="+fields.get(2).getText()+
                " DEN_OFFSET="+fields.get(3).getText()+
                " DEN_GAIN="+fields.get(4).getText()+
                " DEN_LOWER_LIMIT="+fields.get(5).getText()+
                " DEN_DOMAIN="+fields.get(6).getText()+
                " FRACTION="+(String)fractionBox.getSelectedItem()+
                " OUT_GAIN="+fields.get(8).getText()+
                " OUT_OFFSET="+fields.get(9).getText()+
                ")"
            ;
            return currentModel;
        }
        catch(Exception e)
        { return null; }
    }

    private void fromModel(LibraryPartData modelData)
    {
        if(modelData != null)
        {
            int start = 0, end = 0;

            String  upper_model = modelData.symbol.toUpperCase();

            String startStr = "DIVIDE(";

            // The whole symbol is upper-cased and values are cut from that copy. So a lower-case
            // "divide(" matches, and every value reloads in capitals: "1e-5" comes back as "1E-5".
            if((start = upper_model.indexOf(startStr)) > 0)
            {
                String  remains = upper_model.substring(start+
                    startStr.length());

                // An empty list, with ")" right after "DIVIDE(", gives end 0, and nothing is
                // loaded.
                if((end = remains.indexOf(")")) > 0)
                {
                    String params = remains.substring(0, end);
                    String[] paramValues = params.split(" ");

                    // No token count is checked. Tokens are matched by key prefix in any order,
                    // unknown keys are skipped, and a missing key keeps its current row value.
                    for(int i = 0; i < paramValues.length; i++)
                    {
                        String param = paramValues[i];
                        if(param.startsWith("NUM_OFFSET="))
                        {
                            String value = param.substring
                                ("NUM_OFFSET=".length());
                            fields.get(1).setText(value);
                        } else if(param.startsWith("NUM_GAIN="))
                        {
                            String value = param.substring
                                ("NUM_GAIN=".length());
                            fields.get(2).setText(value);
                        } else if(param.startsWith("DEN_OFFSET="))
                        {
                            String value = param.substring
                                ("DEN_OFFSET=".length());
                            fields.get(3).setText(value);
                        } else if(param.startsWith("DEN_GAIN="))
                        {
                            String value = param.substring
                                ("DEN_GAIN=".length());
                            fields.get(4).setText(value);
                        } else if(param.startsWith("DEN_LOWER_LIMIT="))
                        {
                            String value = param.substring
                                ("DEN_LOWER_LIMIT=".length());
                            fields.get(5).setText(value);
                        } else if(param.startsWith("DEN_DOMAIN="))
                        {
                            String value = param.substring
                                ("DEN_DOMAIN=".length());
                            fields.get(6).setText(value);
                        } else if(param.startsWith("FRACTION="))
                        {
                            String value = param.substring
                                ("FRACTION=".length());
                            // Upper-casing makes a stored "true" match the "TRUE" item. The box is
                            // not editable, so a value other than TRUE or FALSE leaves the
                            // selection unchanged.
                            fractionBox.setSelectedItem(value);
                        } else if(param.startsWith("OUT_GAIN="))
                        {
                            String value = param.substring
                                ("OUT_GAIN=".length());
                            fields.get(8).setText(value);
                        } else if(param.startsWith("OUT_OFFSET="))
                        {
                            String value = param.substring
                                ("OUT_OFFSET=".length());
                            fields.get(9).setText(value);
                        }

                    }

                    // Name and model are taken whenever a closing parenthesis was found, even if
                    // no key matched.
                    fields.get(0).setText(modelData.name);
                    currentModel = modelData;
                }
            }
        }
    }
}
