/*
 * Drill options panel bound to one LayerSettings object. The constructor labels and places the
 * controls, attaches one listener per control, and then calls loadSettings to copy the stored
 * values in. Each listener writes straight into settings through this panel's package-visible
 * fields: check boxes on every click, the two text fields on Enter or on a focus change.
 */
package PCB;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class DrillPanel extends javax.swing.JPanel
{
    public DrillPanel(final LayerSettings settings) {

        // Listeners reach settings through this panel, so edits land in the caller's object rather
        // than the default one made with the field.
        this.settings = settings;

        this.assy0Box.setText("Assy0");
        this.assy1Box.setText("Assy1");
        this.assy2Box.setText("Assy2");
        this.assy3Box.setText("Assy3");
        this.boardOutlineBox.setText("Board outline");
        this.padDrillsBox.setText("Pad drills");
        this.holeBox.setText("Hole drills");
        this.scaleLabel.setText("Drill scale (%)");
        this.offsetLabel.setText("Drill offset");
        // Two columns of rows, placed by bounds like the export frame's own controls.
        setLayout(null);
        final java.awt.Component[] items = {titleLabel, boardOutlineBox, assy0Box, assy1Box, assy2Box, assy3Box,
                padDrillsBox, holeBox, scaleLabel, scaleField, offsetLabel, offsetField};
        // Index i goes to column i % 2 and row i / 2. For example, titleLabel sits at (10, 10),
        // boardOutlineBox at (195, 10), assy0Box at (10, 40), and offsetField, index 11, at (195,
        // 160).
        for (int i = 0; i < items.length; i++) {
            add(items[i]);
            items[i].setBounds(10 + (i % 2) * 185, 10 + (i / 2) * 30, 180, 24);
        }

        assy0Box.addActionListener(new DrillAssy0Listener(this));
        assy1Box.addActionListener(new DrillAssy1Listener(this));
        assy2Box.addActionListener(new DrillAssy2Listener(this));
        assy3Box.addActionListener(new DrillAssy3Listener(this));
        boardOutlineBox.addActionListener(new DrillOutlineListener(this));
        padDrillsBox.addActionListener(new PadDrillsListener(this));
        holeBox.addActionListener(new HoleDrillsListener(this));
        scaleField.addActionListener(new DrillScaleActionListener(this));
        scaleField.addFocusListener(new DrillScaleFocusListener(this));
        offsetField.addActionListener(new DrillOffsetActionListener(this));
        offsetField.addFocusListener(new DrillOffsetFocusListener(this));

        // Runs last so the controls show the stored values; setSelected and setText do not fire
        // the action events these listeners handle.
        loadSettings();
    }

    /**
     * An exception here is swallowed, so controls after the failing line keep their previous
     * state.
     */
    public final void loadSettings() {
        try {
            padDrillsBox.setSelected(settings.includePadDrills);
            holeBox.setSelected(settings.includeHoleDrills);
            boardOutlineBox.setSelected(settings.enabled);
            assy0Box.setSelected(settings.showLayer12);
            assy1Box.setSelected(settings.showLayer13);
            assy2Box.setSelected(settings.showLayer14);
            assy3Box.setSelected(settings.showLayer15);
            scaleField.setText(common.CadUtils.formatDecimal(settings.drillScale, 3));
            offsetField.setText(common.CadUtils.formatDecimal(settings.drillOffset, 3));
        } catch (final Exception ex) {}
    }

    /**
     * Each call also resets the heading to 14-point bold Arial.
     */
    public final void setTitle(final String title) {
        // set title for this panel
        titleLabel.setText(title);
        final java.awt.Font ft = new java.awt.Font("Arial", java.awt.Font.BOLD, 14);
        titleLabel.setFont(ft);
    }

    public final String getTitle() {
        // return title of this panel
        return titleLabel.getText();
    }

    LayerSettings settings = new LayerSettings();
    JCheckBox assy0Box = new JCheckBox();// assembly checkboxes
    JCheckBox assy1Box = new JCheckBox();
    JCheckBox assy2Box = new JCheckBox();
    JCheckBox assy3Box = new JCheckBox();
    JCheckBox boardOutlineBox = new JCheckBox();
    JCheckBox padDrillsBox = new JCheckBox();
    JCheckBox holeBox = new JCheckBox();
    private JLabel scaleLabel = new JLabel();
    private JLabel offsetLabel = new JLabel();
    private JLabel titleLabel = new JLabel();
    private JPanel panelOutline = new JPanel();
    private JPanel panelCopper = new JPanel();
    JTextField scaleField = new JTextField();
    JTextField offsetField = new JTextField();
}
