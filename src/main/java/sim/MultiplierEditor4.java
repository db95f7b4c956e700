/*
 * Edits a four-input MULT .MODEL line through eleven form rows: the name, an offset and a gain for
 * each input, then output gain and output offset. The part-taking constructor sets defaults and
 * then overwrites rows from the part's symbol. buildModel joins the rows back into a .MODEL string
 * and stores it, with the name, in the held part. Input i's offset and gain sit in adjacent rows,
 * so list position i maps to rows 1+2i and 2+2i in both directions.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class MultiplierEditor4
extends ParameterFormPanel
{
/**
 * Starts as a fresh part and is replaced by a part passed to the constructor, after which
 * buildModel writes into that object.
 */
private LibraryPartData model;

/**
 * Constructor for MultiplierEditor4.
 */
public MultiplierEditor4()
{
  super();
  model = new LibraryPartData();
  rebuildRows();
  initFields();
}

/**
 * @param model    a part data object to pick the MULT parameters from;
 * the form fields are set accordingly.
 */
public MultiplierEditor4(LibraryPartData model)
{
  super();
  this.model = new LibraryPartData();
  rebuildRows();
  initFields();
  if (model != null) {
    // Assigned before parsing, so the given part is kept even when its symbol has no MULT(
    // section.
    this.model = model;
    String symb = model.symbol.toUpperCase();
    String keydecl = "MULT(";
    int iStart = 0;
    // The symbol is upper-cased above, so "mult(" also matches, and parsed values come back
    // upper-case.
    if ((iStart = symb.indexOf(keydecl)) >= 0) {
      keydecl = symb.substring(iStart + keydecl.length());
      iStart = keydecl.indexOf(")");
      // Without a closing parenthesis the whole rest of the symbol is parsed.
      if (iStart > 0)
        keydecl = keydecl.substring(0, iStart);
      // Lists must hold no spaces, since "IN_OFFSET=[0, 1]" would split into two tokens.
      String[] parms = keydecl.split(" ");
      for (int i = 0; i < parms.length; i++)
      {
        String token = parms[i];
        if (token.startsWith("IN_OFFSET=[")) {
          token = token.substring(11); // skip "IN_OFFSET=["
          if (token.endsWith("]"))
            token = token.substring(0, token.length() - 1);
          String[] sVals = token.split(",");
          for (int val = 0; val < sVals.length; val++) {
            // Example: "IN_OFFSET=[0.5,0,0,-1]" sets rows 1, 3, 5 and 7 to 0.5, 0, 0 and -1; a
            // shorter list leaves the later rows at their defaults.
            fields.get(1 + 2 * val).setText(sVals[val]);
          }
        }
        else if (token.startsWith("IN_GAIN=[")) {
          token = token.substring(9); // skip "IN_GAIN=["
          if (token.endsWith("]"))
            token = token.substring(0, token.length() - 1);
          String[] sVals = token.split(",");
          for (int val = 0; val < sVals.length; val++) {
            fields.get(2 + 2 * val).setText(sVals[val]);
          }
        }
        else if (token.startsWith("OUT_GAIN=")) {
          // 9 is the length of "OUT_GAIN=", so "OUT_GAIN=2" leaves "2" for row 9.
          token = token.substring(9);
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

/*
 * Initialize editor panel fields with default values.
 */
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
  
  fields.get(0).setText("Multiplier_4inputs");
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

/**
 * Static, so a caller can show the input count without creating an editor.
 */
public static String inputCountLabel()
{
  return "4 Inputs";
}

/*
 * Build a .MODEL definition string from the data in the form fields.
 */
public final LibraryPartData buildModel() {
  StringBuilder sb;
  try {
    model.name = fields.get(0).getText();
    sb = new StringBuilder();
    sb.append(".MODEL ");
    sb.append(fields.get(0).getText());
    // Offsets come from the odd rows and gains from the even rows, in input order, matching what
    // the constructor parses.
    sb.append(" MULT(IN_OFFSET=[");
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
    // The trailing newline becomes part of the stored symbol.
    sb.append(")\n");
    model.symbol = sb.toString();
    return model;
  }
  catch (Exception e) {
    // Any exception while reading the fields yields null instead of a part.
    return null;
  }
}
}
