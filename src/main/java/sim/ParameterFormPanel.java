/*
 * Provides a column of label and text-field rows that callers reveal from the top down. The
 * constructor installs a GroupLayout, then rebuildRows replaces it with absolute positioning.
 * rebuildRows adds twenty rows spaced 25 pixels apart and hides them all. showRows then makes rows
 * 0 through a given index visible and hides the rest.
 */
package sim;

import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ParameterFormPanel extends JPanel {

    /**
     * The number of rows that rebuildRows creates and hideRows hides.
     */
    private int rowCount = 20;

    ArrayList<JLabel> labels;
    ArrayList<JTextField> fields;

    /**
     * Creates new form ParameterFormPanel
     */
    public ParameterFormPanel() {
        this.labels = new ArrayList();
        this.fields = new ArrayList();
        final ParameterFormPanel form = this;
        this.setName("Form");
        final GroupLayout layout = new GroupLayout(form);
        form.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
        this.rebuildRows();
    }

    public final void rebuildRows() {
        this.setLayout((LayoutManager) null);

        for (int row = 0; row < this.rowCount; ++row) {
            JLabel label;
            (label = new JLabel("label")).setBounds(15, 15 + row * 25, 120, 23);
            this.labels.add(label);
            JTextField text;
            (text = new JTextField()).setBounds(130, 15 + row * 25, 130, 20);
            this.fields.add(text);
            this.add(text);
            this.add(label);
        }

        this.hideRows();
    }

    private void hideRows() {
        for (int row = 0; row < this.rowCount; ++row) {
            this.labels.get(row).setVisible(false);
            this.fields.get(row).setVisible(false);
        }

    }

    /**
     * lastRow is inclusive, so showRows(2) shows three rows. A negative value hides every row, and
     * any value at or past the last index shows them all.
     */
    public final void showRows(int lastRow) {
        for (int row = 0; row < this.labels.size(); ++row) {
            JLabel label = this.labels.get(row);
            JTextField field = this.fields.get(row);
            if (row <= lastRow) {
                label.setVisible(true);
                field.setVisible(true);
            } else {
                label.setVisible(false);
                field.setVisible(false);
            }
        }

    }

}
