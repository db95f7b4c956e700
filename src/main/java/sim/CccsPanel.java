package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

/**
 * Two-row form with the model name and the gain. The gain text is stored verbatim in model.symbol.
 */
public final class CccsPanel extends ParameterFormPanel {

    private int fieldCount = 2;
    private LibraryPartData model = new LibraryPartData();

    public CccsPanel() {
        rebuildRows();
        setupFields();
    }

    /**
     * Defaults are set first and then overwritten from the given model. With null, the defaults
     * stay and buildModel returns null.
     */
    public CccsPanel(LibraryPartData model) {
        rebuildRows();
        setupFields();
        this.model = model;
        if (model != null) {
            String code = this.model.symbol;
            fields.get(0).setText(this.model.name);
            fields.get(1).setText(code);
        }
    }

    private void setupFields() {
        setBorder(BorderFactory.createRaisedBevelBorder());
        showRows(fieldCount);
        labels.get(0).setText("Model Name");
        labels.get(1).setText("Gain");
        fields.get(0).setText("VCVS");
        fields.get(1).setText("1");
        // Rows at or beyond fieldCount are hidden.
        for (int i = 0; i < labels.size(); i++) {
            JLabel label;
            JTextField field = fields.get(i);
            if (i < fieldCount) {
                (label = labels.get(i)).setVisible(true);
                field.setVisible(true);
            } else {
                (label = labels.get(i)).setVisible(false);
                field.setVisible(false);
            }
        }
    }

    /**
     * Field 0 is copied into model.name and field 1 into model.symbol. For example, "VCVS" and
     * "2.5" give name VCVS and symbol "2.5".
     */
    public final LibraryPartData buildModel() {
        try {
            String code = "";
            model.name = fields.get(0).getText();
            code = code + fields.get(1).getText();
            model.symbol = code;
            return model;
        } catch (Exception e) {
            return model;
        }
    }
}


/*
CLASS CccsPanel();
  Purpose: Create CCCS model-name/gain panel.
VARIABLES:
  LibraryPartData model
  int fieldCount
METHOD LibraryPartData buildModel();
  Purpose: Store the model and gain fields in the CCCS panel data.
INPUT:
  fields text
OUTPUT:
  LibraryPartData
  model name/symbol
*/
