/*
 * Edits a d_dt model line with five value rows plus a name row. buildFields sets defaults,
 * buildModel joins the row texts unchanged into ".MODEL <name> d_dt(out_offset=...
 * limit_range=...)", and fromModel reads such a line back into the rows by key. Once fromModel
 * finds a parenthesised parameter list it adopts the caller's model as currentModel, so buildModel
 * later writes into that object.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class  DifferentiatorPanel extends ParameterFormPanel
{
    /**
     * Replaced by the caller's model once fromModel parses it. buildModel writes into whichever
     * object is current.
     */
    private LibraryPartData currentModel = new LibraryPartData();

    public DifferentiatorPanel()
    {
        super();
        new JComboBox<>();
        rebuildRows();
        buildFields();

    }

    public DifferentiatorPanel(LibraryPartData model)
    {
        super();
        new JComboBox<>();
        rebuildRows();
        buildFields();

        // A null model leaves the defaults in place and keeps the fresh currentModel.
        fromModel(model);
    }

    /**
     * No default is set for field 0, so the name keeps whatever rebuildRows gave it.
     */
    private void buildFields()
    {
        setBorder(BorderFactory.createRaisedBevelBorder());
        showRows(5);
        labels.get(0).setText("Model Name");
        labels.get(1).setText("Output offset");
        labels.get(2).setText("Gain");

        labels.get(3).setText("Output low ");
        labels.get(4).setText("Output high");
        labels.get(5).setText("Limit range");
        fields.get(1).setText("0");
        fields.get(2).setText("1");

        fields.get(3).setText("1E-12");
        fields.get(4).setText("1E12");
        fields.get(5).setText("1E-9");
    }

    public final LibraryPartData buildModel()
    {
        try
        {
            // Row texts go in unconverted, so whatever was typed, unit suffixes included, appears
            // as is. Any exception ends in the catch, which returns null.
            currentModel.name = fields.get(0).getText();
            currentModel.symbol = ".MODEL " + currentModel.name
                + " d_dt" + "(out_offset="+fields.get(1).getText()+
                " gain="+fields.get(2).getText()+
                " out_lower_limit="+fields.get(3).getText()+
                " out_upper_limit="+fields.get(4).getText() +
                " limit_range=" +
                fields.get(5).getText()+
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
            String startStr = "D_DT(";
            // Located in an upper-cased copy so any letter case matches; the parameters are then
            // cut from the original symbol at the same offset.
            if((start = upper_model.indexOf(startStr)) > 0)
            {
                String  remains = modelData.symbol.substring(start+
                    startStr.length());

                // A ")" directly after "d_dt(" gives end 0, and the model is not loaded.
                if((end = remains.indexOf(")")) > 0)
                {
                    String params = remains.substring(0, end);
                    String[] paramValues = params.split(" ");

                    // No token count is required. Each token is lowercased and matched by key, so
                    // "GAIN=2E3" fills row 2 with "2e3". Unknown keys are skipped, and a missing
                    // key keeps its default.
                    for(int i = 0; i < paramValues.length; i++)
                    {
                        String param = paramValues[i].
                            toLowerCase();
                        if(param.startsWith("out_offset="))
                        {
                            fields.get(1).setText(param.substring("out_offset=".length()));
                        } else if(param.startsWith("gain="))
                        {
                            fields.get(2).setText(param.substring("gain=".length()));
                        } else if(param.startsWith("out_lower_limit="))
                        {
                            fields.get(3).setText(param.substring("out_lower_limit=".length()));
                        } else if(param.startsWith("out_upper_limit="))
                        {
                            fields.get(4).setText(param.substring("out_upper_limit=".length()));
                        } else if(param.startsWith("limit_range="))
                        {
                            fields.get(5).setText(param.substring("limit_range=".length()));
                        }
                    }
                    // Name and model are taken only when a closing parenthesis was found.
                    fields.get(0).setText(modelData.name);
                    currentModel = modelData;
                }
            }
        }
    }
}
