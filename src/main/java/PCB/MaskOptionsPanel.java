/*
 * Binds check boxes and an oversize text field to one LayerSettings. loadSettings copies the
 * settings' flags and maskExpansion into the controls. The constructor gives each check box its
 * own listener and adds action and focus updaters to the field, all holding this panel.
 * setMaskType hides or relabels the oversize row by mask name, and getTitle returns the text that
 * LayerSelectionListener matches.
 */
package PCB;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class MaskOptionsPanel extends javax.swing.JPanel
{
    /**
     * settings is stored before loadSettings, which reads from it.
     */
    public MaskOptionsPanel(final LayerSettings settings) {

        this.settings = settings;



        loadSettings();

        boardBox.addActionListener(new MaskBoardListener(this));
        assy0Box.addActionListener(new MaskAssy0Listener(this));
        assy1Box.addActionListener(new MaskAssy1Listener(this));
        assy2Box.addActionListener(new MaskAssy2Listener(this));
        assy3Box.addActionListener(new MaskAssy3Listener(this));
        oversizeField.addActionListener(new ActionValueUpdater(this));
        oversizeField.addFocusListener(new FocusValueUpdater(this));

        this.assy0Box.setText("Assy0");
        this.assy1Box.setText("Assy1");
        this.assy2Box.setText("Assy2");
        this.assy3Box.setText("Assy3");
        this.boardBox.setText("Board");
        this.oversizeLabel.setText("Pad oversize by (mm)");
        loadSettings();
        // Two columns of rows, placed by bounds like the export frame's own controls.
        setLayout(null);
        final java.awt.Component[] items = {titleLabel, boardBox, assy0Box, assy1Box, assy2Box, assy3Box,
                oversizeLabel, oversizeField};
        for (int i = 0; i < items.length; i++) {
            add(items[i]);
            // i % 2 picks the column (x 10 or 195) and i / 2 the row (y 10, 40, 70, 100); for
            // example, assy3Box at i = 5 lands at x 195, y 70.
            items[i].setBounds(10 + (i % 2) * 185, 10 + (i / 2) * 30, 180, 24);
        }
    }

    /**
     * A type matching none of the three names leaves the row unchanged, and a null type throws a
     * NullPointerException.
     */
    public final void setMaskType(final String type) {
        // show or relabel the oversize field for the given mask type
        if (type.equalsIgnoreCase("SilkScreen")) {
            oversizeLabel.setVisible(false);
            oversizeField.setVisible(false);
        } else if (type.equalsIgnoreCase("SolderMask")) {
            oversizeLabel.setVisible(true);
            oversizeLabel.setText("Over Pad size by (mm)");
            oversizeField.setVisible(true);
        } else if (type.equalsIgnoreCase("PasteMask")) {
            oversizeLabel.setVisible(true);
            oversizeLabel.setText("Less SMD Pad size by (mm)");
            oversizeField.setVisible(true);
        }
    }

    /**
     * Any exception is swallowed, so controls set before the failure keep their new values and the
     * rest keep their old ones.
     */
    public final void loadSettings() {
        try {
            boardBox.setSelected(settings.enabled);
            assy0Box.setSelected(settings.showLayer12);
            assy1Box.setSelected(settings.showLayer13);
            assy2Box.setSelected(settings.showLayer14);
            assy3Box.setSelected(settings.showLayer15);
            // The field shows Double.toString of the expansion, for example 0.1 becomes "0.1".
            oversizeField.setText(Double.toString(settings.maskExpansion));
        } catch (final Exception ex) {}
    }

    public final void setTitle(final String title) {
        // set title for this panel
        titleLabel.setText(title);
        // The bold 14-point font is applied again on every call.
        final java.awt.Font ft = new java.awt.Font("Arial", java.awt.Font.BOLD, 14);
        titleLabel.setFont(ft);
    }

    public final String getTitle() {
        // return title of this panel
        return titleLabel.getText();
    }

    /**
     * The constructor replaces this default with the settings it is given.
     */
    LayerSettings settings = new LayerSettings();
    JCheckBox assy0Box = new JCheckBox();// assembly checkboxes
    JCheckBox assy1Box = new JCheckBox();
    JCheckBox assy2Box = new JCheckBox();
    JCheckBox assy3Box = new JCheckBox();
    JCheckBox boardBox = new JCheckBox();
    private JLabel oversizeLabel = new JLabel();
    private JLabel titleLabel = new JLabel();
    private JPanel jPanel1 = new JPanel();
    /**
     * Like the check boxes, the field is package-private, so classes in PCB can read it.
     */
    JTextField oversizeField = new JTextField();
}
