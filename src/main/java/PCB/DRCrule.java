/*
 * Shows a window with one tab holding a label, a rule table and an "Update & Exit" button, all
 * placed by fixed bounds. The table has six columns and four rows named Pad, Via, Trace and Hole,
 * whose numeric cells come from fields of the SymbolLibraryIo in rules. Empty strings pad the
 * start of the later rows, so the filled cells form a triangle. Both constructors set the same
 * fields and then call buildLayout, which reads font, tabs, panel, button and rules, so those must
 * be set first. The button hands this frame to RuleApplyListener.
 */
package PCB;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import common.GroupableTableHeader;

/**
 * Frame that shows the clearance rules of a SymbolLibraryIo as a table with Pad, Via, Trace and
 * Hole rows, applied through RuleApplyListener.
 */
public class DRCrule extends javax.swing.JFrame
{
    /**
     * buildLayout replaces this plain JTable with a RuleTable, and the cast to
     * GroupableTableHeader there needs that table's header to be of that type.
     */
    private JTable table = new JTable();  // make instance
    RuleTableModel tableModel;
    private Font font;
    private javax.swing.JButton updateButton;
    private javax.swing.JTabbedPane tabs;
    private javax.swing.JPanel clearancePanel;
    /**
     * Every numeric cell in the table comes from this object; the no-argument constructor uses a
     * new SymbolLibraryIo.
     */
    SymbolLibraryIo rules;

    public DRCrule()
    {
        this.tableModel = new RuleTableModel(this);
        this.font = new Font("LucidaSans", Font.PLAIN, 11);
        this.updateButton = new javax.swing.JButton("Update & Exit");
        this.tabs = new javax.swing.JTabbedPane();
        this.clearancePanel = new javax.swing.JPanel();
        this.rules = new SymbolLibraryIo();

        buildLayout();
    }

    /**
     * The passed rules must be assigned before buildLayout, which reads its fields into the rows;
     * a null argument makes buildLayout throw a NullPointerException.
     */
    public DRCrule(final SymbolLibraryIo rules) {
        this.tableModel = new RuleTableModel(this);
        this.font = new Font("LucidaSans", Font.PLAIN, 11);
        this.updateButton = new javax.swing.JButton("Update & Exit");
        this.tabs = new javax.swing.JTabbedPane();
        this.clearancePanel = new javax.swing.JPanel();
        this.rules = new SymbolLibraryIo();
        this.rules = rules;

        buildLayout();
    }


    private void buildLayout() {
        this.table = new RuleTable(this);
        table.setShowGrid(true);                    // add grid to table
        table.setFont(font);                        // select small font
        final JScrollPane scrollPane = new JScrollPane(table); //wrap  table into a scroll pane
        table.setFillsViewportHeight(true); // stretch table to the height of the viewport

        // catter tabs, first will be clerence rules in mm
        final Container contentPane = getContentPane();
        // With no layout manager, only the setBounds calls below decide where components go.
        contentPane.setLayout(null);

        contentPane.add(tabs);
        // The panel goes in at index 0, which is the index setTitleAt names next.
        tabs.add(clearancePanel, 0);
        tabs.setBounds(10, 10, 380, 460);
        tabs.setTitleAt(0, "Clerance in mm");
        clearancePanel.add(updateButton);
        clearancePanel.add(scrollPane);

        clearancePanel.setLayout(null);
        updateButton.setBounds(250, 380, 110, 23);
        // The label sits at y 205 to 228, the scroll pane at 230 to 363, and the button below at
        // 380.
        scrollPane.setBounds(10, 230, 360, 133);

        final JLabel label1 = new JLabel("Clearance (mm)");
        clearancePanel.add(label1);
        label1.setBounds(10, 205, 120, 23);

        // set the model for the table to its table model
        tableModel = new RuleTableModel(this);

        // The first column holds each row's name, and the other five hold rule values.
        tableModel.addColumn("");   // row label column
        tableModel.addColumn("Pad");
        tableModel.addColumn("Via");
        tableModel.addColumn("Trace");
        tableModel.addColumn("Hole");
        tableModel.addColumn("Board");

        // Each row is its name followed by five cells: Via has one leading blank, Trace two and
        // Hole three.
        Vector       row = new Vector();
        row.add(new String("Pad"));
        row.add(rules.textHeightRatio);
        row.add(rules.textWidthRatio);
        row.add(rules.pinLengthRatio);
        row.add(rules.pinRadiusRatio);
        row.add(rules.fontScale);
        tableModel.addRow(row);
        row = new Vector();
        row.add(new String("Via"));
        row.add(new String(""));
        row.add(rules.arcRatio);
        row.add(rules.circleRatio);
        row.add(rules.gridRatio);
        row.add(rules.scaleX);
        tableModel.addRow(row);
        row = new Vector();
        row.add(new String("Trace"));
        row.add(new String(""));
        row.add(new String(""));
        row.add(rules.offsetRatio);
        row.add(rules.boxRatio);
        row.add(rules.zoom);
        tableModel.addRow(row);
        row = new Vector();
        row.add(new String("Hole"));
        row.add(new String(""));
        row.add(new String(""));
        row.add(new String(""));
        row.add(rules.halfScale);
        row.add(rules.baseScale);
        tableModel.addRow(row);

        // The model is set only after all rows are added, replacing the table's default model.
        table.setModel(tableModel);

        final GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
        Dimension dimension = header.getPreferredSize();
        // Only the height is forced to 30; the preferred width is kept.
        dimension.height = 30;
        header.setPreferredSize(dimension);
        header.setBackground(Color.ORANGE);

        table.setRowHeight(20);
        // This renderer applies to columns whose class is String.
        table.setDefaultRenderer(String.class, new OrangeCellRenderer(this, true));

        // The listener gets this frame; tableModel and rules are package-private, so classes in
        // PCB can reach them.
        updateButton.addActionListener(new RuleApplyListener(this));
    }

    /**
     * The frame is opened from DrcDialogLauncher, run on the event dispatch thread.
     */
    public static void  main(final String args[])    {
        EventQueue.invokeLater(new DrcDialogLauncher());
    }
}
