/*
 * Edits an ADC bridge model whose form rows hold a model name and two voltage thresholds.
 * buildModel turns these rows into a one-line .MODEL text that it stores as the part's symbol. The
 * constructor first fills in defaults and then lets applyModel overwrite them by parsing an
 * existing symbol, so text that buildModel writes can be read back into the rows.
 */
package sim;

import java.util.ArrayList;

import javax.swing.BorderFactory;

import welriren.LibraryPartData;

public final class AdcBridgePanel extends ParameterFormPanel {

    private LibraryPartData model = new LibraryPartData();
    /**
     * Parameter names in field order: name i pairs with form row i + 1, because row 0 holds the
     * model name.
     */
    private ArrayList inputNames = new ArrayList();

    public AdcBridgePanel(LibraryPartData model) {
        rebuildRows();
        setBorder(BorderFactory.createRaisedBevelBorder());
        showRows(2);
        labels.get(0).setText("Model Name");
        labels.get(1).setText("Vin LOW (V)");
        labels.get(2).setText("Vin HIGH (V)");
        fields.get(0).setText(this.model.name);
        fields.get(1).setText("0.3");
        fields.get(2).setText("3.5");
        inputNames.add("IN_LOW");
        inputNames.add("IN_HIGH");
        this.model = model;
        applyModel(model);
    }

    /**
     * Example: name A with rows 0.3 and 3.5 yields .MODEL A ADC_BRIDGE(IN_LOW=x IN_HIGH=y), where
     * x and y are what SiUnits.parseVoltage returns for each row. The trailing space is cut before
     * the closing parenthesis, and any exception returns null.
     */
    public final LibraryPartData buildModel() {
        try {
            this.model.name = fields.get(0).getText();
            String code = ".MODEL " + this.model.name + " ADC_BRIDGE(";
            for (int i = 0; i < inputNames.size(); i++) {
                code = code + (String) inputNames.get(i) + "=" + SiUnits.parseVoltage(fields.get(i + 1).getText()) + " ";
            }
            if (code.endsWith(" ")) {
                code = code.substring(0, code.length() - 1);
            }
            code = code + ")";
            this.model.symbol = code;
            return this.model;
        } catch (Exception e) {
            return null;
        }
    }

    private void applyModel(LibraryPartData model) {
        if (model != null) {
            int index;
            String parameters;
            String text;
            String upper = model.symbol.toUpperCase();
            String name;
            // The symbol is uppercased first, so copied values come back in upper case. The tag
            // must not start at position 0, and the list must split on single spaces into exactly
            // as many parts as names, or the defaults stay. Example: ADC_BRIDGE(IN_LOW=0.3
            // IN_HIGH=3.5) fills rows 1 and 2.
            if ((index = upper.indexOf(name = "ADC_BRIDGE(")) > 0) {
                text = upper.substring(index + name.length());
                if ((index = text.indexOf(")")) > 0) {
                    String[] parts;
                    parameters = text.substring(0, index);
                    if ((parts = parameters.split(" ")).length == inputNames.size()) {
                        for (int i = 0; i < parts.length; i++) {
                            String part = parts[i].toUpperCase();
                            for (int i1 = 0; i1 < inputNames.size(); i1++) {
                                String prefix = (String) inputNames.get(i1) + "=";
                                if (part.startsWith(prefix)) {
                                    // Each value goes into the field of the name it matched.
                                    fields.get(i1 + 1).setText(part.substring(prefix.length()));
                                    break;
                                }
                            }
                        }
                        fields.get(0).setText(model.name);
                        this.model = model;
                    }
                }
            }
        }
    }
}
