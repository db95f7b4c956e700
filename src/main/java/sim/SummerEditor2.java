/*
 * Edits a two-input Summer .MODEL line through seven rows: the name, an offset and a gain for each
 * input, then output gain and output offset. The part-taking constructor sets defaults and then
 * overwrites rows from the part's symbol. buildModel turns the rows back into a .MODEL string and
 * stores it, with the name, in the held part. Input i's offset and gain occupy rows 1+2i and 2+2i
 * in both the parse and the build.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class SummerEditor2 extends ParameterFormPanel {
  /**
   * Replaced by a part passed to the constructor, so later builds change that object in place.
   */
  private LibraryPartData model = new LibraryPartData();

  public SummerEditor2()
  {
    rebuildRows();
    initFields();
  }

  public SummerEditor2(LibraryPartData model)
  {
    rebuildRows();
    initFields();
    if (model != null) {
      this.model = model;
      // Upper-casing lets "SUMMER(" match the "Summer(" that buildModel writes.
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
              // Example: "IN_OFFSET=[1,2]" sets row 1 to 1 and row 3 to 2.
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
            // Rows 5 and 6 hold the output parameters, after the two input pairs.
            fields.get(5).setText(token);
          }
          else if (token.startsWith("OUT_OFFSET=")) {
            token = token.substring(11);
            fields.get(6).setText(token);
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
    showRows(6);
    setBorder(BorderFactory.createRaisedBevelBorder());
    labels.get(0).setText("Model Name");
    labels.get(1).setText("Input#1 offset");
    labels.get(2).setText("Input#1 gain");
    labels.get(3).setText("Input#2 offset");
    labels.get(4).setText("Input#2 gain");
    labels.get(5).setText("Output gain");
    labels.get(6).setText("Output offset");

    fields.get(0).setText("Summer_2inputs");
    fields.get(1).setText("0");
    fields.get(2).setText("1");
    fields.get(3).setText("0");
    fields.get(4).setText("1");
    fields.get(5).setText("1");
    fields.get(6).setText("0");
  }

  public static String inputCountLabel()
  {
    return "2 Inputs";
  }

  public final LibraryPartData buildModel() {
    StringBuilder sb;
    try {
      model.name = fields.get(0).getText();
      sb = new StringBuilder();
      sb.append(".MODEL ");
      sb.append(fields.get(0).getText());
      // With the defaults this gives ".MODEL Summer_2inputs Summer(IN_OFFSET=[0,0] IN_GAIN=[1,1]
      // OUT_GAIN=1 OUT_OFFSET=0)" followed by a newline.
      sb.append(" Summer(IN_OFFSET=[");
      sb.append(fields.get(1).getText());
      sb.append(",");
      sb.append(fields.get(3).getText());
      sb.append("] IN_GAIN=[");
      sb.append(fields.get(2).getText());
      sb.append(",");
      sb.append(fields.get(4).getText());
      sb.append("] OUT_GAIN=");
      sb.append(fields.get(5).getText());
      sb.append(" OUT_OFFSET=");
      sb.append(fields.get(6).getText());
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
