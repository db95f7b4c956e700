/*
 * Form panel for a pulse source, with eight label and field rows holding a model name and seven
 * pulse parameters. The constructors build the rows and fill in defaults. The constructor that
 * takes a LibraryPartData then copies its name into the first field and splits its comma-separated
 * symbol into the other seven. updateModel does the reverse: it writes the name back and joins the
 * seven fields with commas into symbol. Both directions therefore use the same field order.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

/**
 * 脉冲源参数设置面板。
 */
public final class PulseSettingPanel extends sim.ParameterFormPanel {

    /**
     * Number of rows shown; initComponents hides every row at or past this index.
     */
    private int visibleCount = 8;
    private LibraryPartData model = new LibraryPartData();

    public PulseSettingPanel() {
        rebuildRows();
        initComponents();
    }

    public PulseSettingPanel(welriren.LibraryPartData modelData) {
        rebuildRows();
        initComponents();
        // The model is replaced before the null check, so a null argument leaves model null, and
        // updateModel then returns null.
        this.model = modelData;
        if (modelData != null) {
            // A limit of -1 keeps trailing empty parts, so "0,5,,,,," still yields seven parts. A
            // symbol with fewer than six commas throws ArrayIndexOutOfBoundsException at the index
            // reads below.
            String[] parts = modelData.symbol.split(",", -1);
            fields.get(0).setText(modelData.name);
            fields.get(1).setText(parts[0]);
            fields.get(2).setText(parts[1]);
            fields.get(3).setText(parts[2]);
            fields.get(4).setText(parts[3]);
            fields.get(5).setText(parts[4]);
            fields.get(6).setText(parts[5]);
            fields.get(7).setText(parts[6]);
        }
    }

    private void initComponents() {
        setBorder(BorderFactory.createRaisedBevelBorder());

        showRows(visibleCount);

        labels.get(0).setText("Model Name");
        labels.get(1).setText("Initial value");
        labels.get(2).setText("Pulsed value");
        labels.get(3).setText("Delay time");
        labels.get(4).setText("Rise time");
        labels.get(5).setText("Fall time");
        labels.get(6).setText("Pulse Width");
        labels.get(7).setText("Period");

        // The defaults describe a pulse from 0 to 5 with a 1ns delay, 20ns edges, a 100ns width
        // and a 400ns period.
        fields.get(0).setText("5V/100KHZ");
        fields.get(1).setText("0");
        fields.get(2).setText("5");
        fields.get(3).setText("1ns");
        fields.get(4).setText("20ns");
        fields.get(5).setText("20ns");
        fields.get(6).setText("100ns");
        fields.get(7).setText("400ns");

        // Any rows the parent holds beyond visibleCount are hidden.
        for (int i = 0; i < labels.size(); i++) {
            JLabel label = labels.get(i);
            JTextField field = fields.get(i);
            if (i < visibleCount) {
                label.setVisible(true);
                field.setVisible(true);
            } else {
                label.setVisible(false);
                field.setVisible(false);
            }
        }
    }

    /**
     * 用当前输入刷新模型。
     */
    public final welriren.LibraryPartData updateModel() {
        // Any exception while reading fields or writing the model is swallowed, so the caller gets
        // the model as far as it was updated.
        try {
            String symbol = "";
            this.model.name = fields.get(0).getText();
            // With the default fields the result is "0,5,1ns,20ns,20ns,100ns,400ns", with no comma
            // after the last part, matching what the constructor splits.
            symbol = symbol + fields.get(1).getText() + ",";
            symbol = symbol + fields.get(2).getText() + ",";
            symbol = symbol + fields.get(3).getText() + ",";
            symbol = symbol + fields.get(4).getText() + ",";
            symbol = symbol + fields.get(5).getText() + ",";
            symbol = symbol + fields.get(6).getText() + ",";
            symbol = symbol + fields.get(7).getText();
            this.model.symbol = symbol;
        } catch (Exception ex) {
            // 忽略异常。
        }
        return this.model;
    }

}
