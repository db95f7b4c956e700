/*
 * Edits a SPICE-style ilimit model in eleven label and text field rows: the model name, then ten
 * parameters. initFields sets the labels and default values. buildModel assembles the fields into
 * a ".MODEL <name> ilimit(key=value ...)" line in model.symbol, and loadModel parses such a line
 * back into the fields by key. The constructor that takes a model runs loadModel last, so parsed
 * values replace the defaults, and buildModel then writes into whichever object loadModel kept.
 */
package sim;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

/**
 * model for a current limiter
 */
public final class CurrentLimiterEditor extends ParameterFormPanel {
    /**
     * Stays a fresh object unless loadModel finds a complete ilimit(...) section. In that case it
     * becomes the caller's object, which buildModel then overwrites.
     */
    private LibraryPartData model = new LibraryPartData();

    public CurrentLimiterEditor() {
        JComboBox combo0 = new JComboBox();

        rebuildRows();
        initFields();
    }

    public CurrentLimiterEditor(LibraryPartData model) {
        JComboBox combo0 = new JComboBox();

        rebuildRows();
        initFields();
        // Runs after initFields so that parsed values overwrite the defaults.
        loadModel(model);
    }

    private void initFields() {
        this.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
        // Rows 0 to 10 are filled below: the model name, then ten ilimit parameters in the same
        // order buildModel writes them and loadModel reads them back.
        this.showRows(10);
        labels.get(0).setText("Model Name");
        labels.get(1).setText("Input offset");
        labels.get(2).setText("Gain");
        labels.get(3).setText("Rout source");
        labels.get(4).setText("Rout sink");
        labels.get(5).setText("I limit source");
        labels.get(6).setText("I limit sink");
        labels.get(7).setText("V range");
        labels.get(8).setText("I source range");
        labels.get(9).setText("I sink range");
        labels.get(10).setText("Rout domain");
        
        // These defaults stay in place for any parameter that a loaded symbol does not name.
        fields.get(0).setText("Current limiter");
        fields.get(1).setText("0");
        fields.get(2).setText("16");
        fields.get(3).setText("1");
        fields.get(4).setText("1");
        fields.get(5).setText("1E-3");
        fields.get(6).setText("10E-3");
        fields.get(7).setText("0.2");
        fields.get(8).setText("1E-6");
        fields.get(9).setText("1E-6");
        fields.get(10).setText("1E-6");
    }

    public final LibraryPartData buildModel() {
        try{
            model.name = fields.get(0).getText();
            // With the defaults this gives ".MODEL Current limiter ilimit(in_offset=0 gain=16
            // r_out_source=1 r_out_sink=1 i_limit_source=1E-3 i_limit_sink=10E-3 v_pwr_range=0.2
            // i_source_range=1E-6 i_sink_range=1E-6 r_out_domain=1E-6)", with each field's text
            // inserted as typed.
            model.symbol =
                    ".MODEL " +
                    model.name + " ilimit(in_offset=" +
                    fields.get(1).getText() +
                    " gain=" +
                    fields.get(2).getText() + "  r_out_source=" +
                    fields.get(3).getText() + " r_out_sink=" +
                    fields.get(4).getText() + " i_limit_source=" +
                    fields.get(5).getText() + " i_limit_sink=" +
                    fields.get(6).getText() + " v_pwr_range=" +
                    fields.get(7).getText() + " i_source_range=" +
                    fields.get(8).getText() + " i_sink_range=" +
                    fields.get(9).getText() + " r_out_domain=" +
                    fields.get(10).getText() +
                    ")";
        }
        catch (Exception e)
        {
            // Any exception while assembling the line returns null instead of a model.
            return null;
        }

        return model;
    }

    private void loadModel(LibraryPartData model) {
        int index = 0;
        int index2;

        if (model != null) {
            // The search runs on an uppercased copy, so the keyword matches in any case. A symbol
            // from buildModel starts with ".MODEL ", so the match is past position 0. A symbol with
            // the keyword at position 0 is not loaded.
            index = model.symbol.toUpperCase().indexOf("ILIMIT(");
            if (index > 0) {
                String params = model.symbol.substring(index + 7); // drop everything up to and including the '('

                // The first ')' after the '(' ends the parameter list. If there is none, or it
                // comes right after the '(', nothing is loaded, not even the name.
                index2 = params.indexOf(")");
                if (index2 > 0) {
                    params = params.substring(0, index2);

                    // Splitting on single spaces gives an empty token wherever two spaces meet, as
                    // before r_out_source in buildModel output. Such tokens match no key and are
                    // skipped, as are unknown keys.
                    String[] subs = params.split(" ");
                    for (int i = 0; i < subs.length; i++) {
                        // Lowercasing lets keys match in any case, but it also changes the stored
                        // value, so "1E-3" loads back as "1e-3".
                        String subsi = subs[i].toLowerCase();
                        if (subsi.startsWith("in_offset=")) {
                            // Each value is the rest of the token after its key, cut at the key's
                            // length. For example, "gain=16" with substring(5) gives "16". If a
                            // key appears twice, the later value wins.
                            fields.get(1).setText(subsi.substring(10));
                        } else if (subsi.startsWith("gain=")) {
                            fields.get(2).setText(subsi.substring(5));
                        } else if (subsi.startsWith("r_out_source=")) {
                            fields.get(3).setText(subsi.substring(13));
                        } else if (subsi.startsWith("r_out_sink=")) {
                            fields.get(4).setText(subsi.substring(11));
                        } else if (subsi.startsWith("i_limit_source=")) {
                            fields.get(5).setText(subsi.substring(15));
                        } else if (subsi.startsWith("i_limit_sink=")) {
                            fields.get(6).setText(subsi.substring(13));
                        } else if (subsi.startsWith("v_pwr_range=")) {
                            fields.get(7).setText(subsi.substring(12));
                        } else if (subsi.startsWith("i_source_range=")) {
                            fields.get(8).setText(subsi.substring(15));
                        } else if (subsi.startsWith("i_sink_range=")) {
                            fields.get(9).setText(subsi.substring(13));
						} else if (subsi.startsWith("r_out_domain=")) {
                            fields.get(10).setText(subsi.substring(13));
                        }
                    }

                    // The name comes from model.name, not from the text after ".MODEL".
                    fields.get(0).setText(model.name);
                    this.model = model;
                }
            }
        }
    }

}
