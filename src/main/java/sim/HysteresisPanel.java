/*
 * Edits a hyst model line. buildFields sets defaults, buildModel joins the six row texts into
 * ".MODEL <name> hyst(in_low=... input_domain=... fraction=true)", and fromModel reads such a line
 * back into the rows by key. The fraction value is always written as true and is not read back.
 * Once fromModel finds a parameter list it adopts the caller's model as currentModel, so later
 * buildModel calls write into it.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class  HysteresisPanel extends ParameterFormPanel
{

  private LibraryPartData currentModel = new LibraryPartData();

  public HysteresisPanel()
  {
    super();
    new JComboBox<>();
    rebuildRows();
    buildFields();

  }

  public HysteresisPanel(LibraryPartData model)
  {
    super();
    new JComboBox<>();
    rebuildRows();
    buildFields();

    // A null model keeps the defaults and the fresh currentModel.
    fromModel(model);
  }

  private void buildFields()
  {
    setBorder(BorderFactory.createRaisedBevelBorder());
    showRows(6);
    labels.get(0).setText("Model Name");
    labels.get(1).setText("Input low");
    labels.get(2).setText("Input high");
    labels.get(3).setText("Hysteresis");

    labels.get(4).setText("Output low");
    labels.get(5).setText("Output high");
    labels.get(6).setText("Input domain");
    fields.get(0).setText("Hyst_3V");
    fields.get(1).setText("0.7");
    fields.get(2).setText("2.4");

    fields.get(3).setText("0.5");
    fields.get(4).setText("0.5");
    fields.get(5).setText("3");
    fields.get(6).setText("0.01");

  }

  public final LibraryPartData buildModel()
  {
    try
    {
      currentModel.name = fields.get(0).getText();
      // Row texts go in unconverted; any exception ends in the catch, which returns null.
      currentModel.symbol = ".MODEL " + currentModel.name
          + " hyst(in_low=" + fields.get(1).getText()+
          " in_high=" + fields.get(2).getText()+
          " hyst=" + fields.get(3).getText()+
          " out_lower_limit=" + fields.get(4).getText() +
          " out_upper_limit=" +
          fields.get(5).getText()+
          " input_domain=" + fields.get(6).getText() +
          " fraction=true)"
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

      String startStr = "HYST(";

      // Found in an upper-cased copy; the list is then cut from the original symbol at the same
      // offset.
      if((start = upper_model.indexOf(startStr)) > 0)
      {
        String  remains = modelData.symbol.substring(start+
            startStr.length());

        if((end = remains.indexOf(")")) > 0)
        {
          String params = remains.substring(0, end);
          String[] paramValues = params.split(" ");

          // No token count is checked. Each token is lowercased and matched by key, so
          // "IN_HIGH=2.4" sets row 2 to "2.4", while fraction=true and unknown keys are skipped.
          for(int i = 0; i < paramValues.length; i++)
          {
            String param = paramValues[i].
                toLowerCase();
            if(param.startsWith("in_low="))
            {
              fields.get(1).setText(param.substring("in_low=".length()));
            }
            else if(param.startsWith("in_high="))
            {
              fields.get(2).setText(param.substring("in_high=".length()));
            }
            else  if(param.startsWith("hyst="))
            {
              fields.get(3).setText(param.substring("hyst=".length()));
            }
            else  if(param.startsWith("out_lower_limit="))
            {
              fields.get(4).setText(param.substring
                  ("out_lower_limit=".length()));
            }
            else if(param.startsWith("out_upper_limit="))
            {
              fields.get(5).setText(param.substring
                  ("out_upper_limit=".length()));
            }
            else  if(param.startsWith("input_domain="))
            {
              fields.get(6).setText(param.
                  substring("input_domain=".length()));
            }
            // Runs once per token, and split always yields at least one token, so the name is
            // always set once a list is found.
            fields.get(0).setText(modelData.name);
          }
          currentModel = modelData;
        }
      }
    }
  }
}// end for hyst panel
