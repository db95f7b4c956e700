/*
 * Dialog for editing the color and visibility of each board layer, with two tabs. The first tab
 * lists non-conductive layers, one color/enable pair per row. The second lists conductive layers,
 * each with four pairs: coppers, traces, vias and pads. initComponents fills both tables with
 * default purple, enabled rows. The swatch constructor then copies each swatch's color and
 * visibility into the cells that match its layer index. Property-change listeners are attached
 * only after this setup, and the OK button is wired to LayerSelectCloseListener.
 */
package PCB;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import common.ColorCellEditor;
import common.ColorCellRenderer;
import common.ColorSwatch;
import common.ColumnGroup;
import common.GroupableTableHeader;

public final class LayerSelectDialog extends JDialog
{
    JPanel jPanel1 = new JPanel();
    /**
     * Non-conductive table; its columns are LayerID, name, color and enable.
     */
    JTable table;
    /**
     * Conductive table; its columns are LayerID and name, then color/enable pairs in columns 2 to
     * 9.
     */
    JTable table2;
    /**
     * Holds the swatches passed to the first constructor; the default constructor leaves it as an
     * empty list.
     */
    ArrayList items = new ArrayList();
    private ColorTableModel model = new ColorTableModel(this);
    private ExtendedColorTableModel model2 = new ExtendedColorTableModel(this);
    private DefaultListModel dim = new DefaultListModel();
    private Font font = new Font("LucidaSans",Font.PLAIN,11);
    private JButton okButton = new JButton("OK");
    private JTabbedPane tabs = new JTabbedPane();
    /**
     * Canvas passed to the first constructor; it stays null when the default constructor is used.
     */
    BoardCanvas board = null;

    public LayerSelectDialog(ArrayList swatches, BoardCanvas canvas)
    {
        initComponents();
        setAlwaysOnTop(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        board = canvas;
        items = swatches;
        for(int i=0;i<items.size();i++)
        {
            ColorSwatch swatch = (ColorSwatch)items.get(i);
            int layer = swatch.index;
            int count = table.getRowCount();
            // Every row whose LayerID equals the swatch index is updated, not only the first one.
            for (int id = 0; id < count; id++)
            {
                int index = ((Integer)table.getValueAt(id, 0)).intValue();
                if(index == layer)
                {
                    table.setValueAt(swatch.color, id, 2);
                    table.setValueAt(swatch.visible, id, 3);
                }
            }
            count = table2.getRowCount();
            // A swatch's offset from the row's LayerID picks the column pair: 0 for coppers, 1 for
            // traces, 2 for vias, 3 for pads. For a row with LayerID 16, swatch index 18 sets
            // columns 6 and 7. Conductive rows are at least 5 ids apart, so a swatch lands in at
            // most one row's group.
            for (int id = 0; id < count; id++)
            {
                int index = ((Integer)table2.getValueAt(id, 0)).intValue();
                if(index == layer)
                {
                    table2.setValueAt(swatch.color, id, 2);
                    table2.setValueAt(swatch.visible, id, 3);
                    continue;
                }
                if(index+1 == layer)
                {
                    table2.setValueAt(swatch.color, id, 4);
                    table2.setValueAt(swatch.visible, id, 5);
                    continue;
                }
                if(index+2 == layer)
                {
                    table2.setValueAt(swatch.color, id, 6);
                    table2.setValueAt(swatch.visible, id, 7);
                    continue;
                }
                if(index+3 == layer)
                {
                    table2.setValueAt(swatch.color, id, 8);
                    table2.setValueAt(swatch.visible, id, 9);
                }
            }
        }
        // Listeners are attached after the initial values have been written into both tables.
        addListeners();
    }

    /**
     * Builds the dialog with default colors only; no swatches are copied and board stays null.
     */
    public LayerSelectDialog()
    {
        initComponents();
        addListeners();
    }

    private void addListeners()
    {
        table2.addPropertyChangeListener(new ColorTableSyncListener(this));
        table.addPropertyChangeListener(new ColorChangeListener(this));
    }

    private void initComponents()
    {
        table = new ColorTable(this);
        table2 = new LayerTable(this);
        table.setShowGrid(true);
        table.setFont(font);
        table2.setShowGrid(true);
        table2.setFont(font);
        JScrollPane panel = new JScrollPane(table);
        JScrollPane panel2 = new JScrollPane(table2);
        table.setFillsViewportHeight(true);
        table2.setFillsViewportHeight(true);
        Container c = getContentPane();
        // With a null layout, the tabs and the button are placed by the absolute setBounds values
        // below.
        c.setLayout(null);
        c.add(tabs);
        c.add(okButton);
        tabs.add(panel,0);
        tabs.add(panel2,1);
        okButton.setBounds(150,480,60,23);
        tabs.setBounds(10,10,410,450);
        tabs.setTitleAt(0, "Non-Conductive");
        tabs.setTitleAt(1, "Conductive");
        populateNonConductive();
        populateConductive();
        okButton.addActionListener(new LayerSelectCloseListener(this));
    }

    private void populateNonConductive()
    {
        model.addColumn("LayerID");
        model.addColumn("LayerName");
        model.addColumn("Color");
        model.addColumn("Enable");
        // Ids 0 to 15 are always listed.
        for (int i = 0; i < 16; i++)
        {
            Vector row = new Vector();
            row.add(new Integer(i));
            row.add(BoardUtils.getLayerNameByIndex(i));
            row.add(new Color(153, 0, 153));
            row.add(new Boolean(true));
            model.addRow(row);
        }
        for (int i = 16; i < 96; i++)
        {
            Vector row = new Vector();
            boolean add = false;
            String layer_id = BoardUtils.getLayerNameByIndex(i);
            // From 16 to 95, only names containing KeepOut together with Top, Bottom or Inner are
            // kept. The non-short-circuit & gives the same result as && here.
            if( ((layer_id.contains("Top")) & (layer_id.contains("KeepOut"))) ||
                ((layer_id.contains("Bottom")) & (layer_id.contains("KeepOut"))) ||
                ((layer_id.contains("Inner")) & (layer_id.contains("KeepOut"))))
            {
                add = true;
            }
            if(add == true)
            {
                row.add(new Integer(i));
                row.add(BoardUtils.getLayerNameByIndex(i));
                row.add(new Color(153, 0, 153));
                row.add(new Boolean(true));
                model.addRow(row);
            }
        }
        table.setModel(model);
        // This cast requires ColorTable to install a GroupableTableHeader.
        GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
        Dimension m = header.getPreferredSize();
        m.height = 25;
        header.setPreferredSize(m);
        header.setBackground(Color.YELLOW);
        header.setFont(font);
        table.setRowHeight(23);
        // The column widths add up to 410, the width of the tab pane.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(265);
        table.getColumnModel().getColumn(2).setPreferredWidth(35);
        table.getColumnModel().getColumn(3).setPreferredWidth(60);
        table.setDefaultRenderer(Color.class, new ColorCellRenderer(true));
        table.setDefaultEditor(Color.class, new ColorCellEditor());
        // The sorter lets users reorder the rows by clicking a header.
        TableRowSorter sorter = new TableRowSorter(model);
        table.setRowSorter(sorter);
    }

    private void populateConductive()
    {
        model2.addColumn("LayerID");
        model2.addColumn("LayerName");
        model2.addColumn("Color");
        model2.addColumn("Enable");
        model2.addColumn("Color");
        model2.addColumn("Enable");
        model2.addColumn("Color");
        model2.addColumn("Enable");
        model2.addColumn("Color");
        model2.addColumn("Enable");
        // Inner layers are numbered from 0 in order of rising layer id.
        int innerindex = 0;
        int layerindex = 16;
        while(layerindex < 96)
        {
            int layerid = -1;
            Vector row = new Vector();
            String layer_id = BoardUtils.getLayerNameByIndex(layerindex);
            boolean add = false;
            // Inner is tested before Top and Bottom, so a name that contains both Inner and Top is
            // labelled Inner.
            if((layer_id.contains("Inner")) && !(layer_id.contains("KeepOut")))
            {
                layer_id = "Inner " + Integer.toString(innerindex);
                layerid = layerindex;
                add = true;
                innerindex++;
            }
            else if((layer_id.contains("Top")) && !(layer_id.contains("KeepOut")))
            {
                layer_id = "Top";
                layerid = layerindex;
                add = true;
            }
            else if((layer_id.contains("Bottom")) && !(layer_id.contains("KeepOut")))
            {
                layer_id = "Bottom";
                layerid = layerindex;
                add = true;
            }
            if(add == true)
            {
                // The row keeps the real layer id, and the constructor's offsets of 1 to 3 are
                // counted from it. layerid stays at -1 only when add is false, so -1 is never
                // stored.
                row.add(Integer.valueOf(layerid));
                row.add(layer_id);
                row.add(new Color(153, 0, 153));
                row.add(new Boolean(true));
                row.add(new Color(153, 0, 153));
                row.add(new Boolean(true));
                row.add(new Color(153, 0, 153));
                row.add(new Boolean(true));
                row.add(new Color(153, 0, 153));
                row.add(new Boolean(true));
                model2.addRow(row);
                // skip the remaining ids that belong to this conductive layer
                layerindex +=5;
            }else
            layerindex++;
        }
        table2.setModel(model2);
        TableColumnModel cm = table2.getColumnModel();
        cm.setColumnMargin(1);
        // These groups must match the constructor's offsets: columns 2–3 for offset 0, 4–5 for 1,
        // 6–7 for 2, 8–9 for 3.
        ColumnGroup coppergroup = new ColumnGroup("Coppers");
        coppergroup.addChild(cm.getColumn(2));
        coppergroup.addChild(cm.getColumn(3));
        ColumnGroup tracegroup = new ColumnGroup("Traces");
        tracegroup.addChild(cm.getColumn(4));
        tracegroup.addChild(cm.getColumn(5));
        ColumnGroup viagroup = new ColumnGroup("Vias");
        viagroup.addChild(cm.getColumn(6));
        viagroup.addChild(cm.getColumn(7));
        ColumnGroup padgroup = new ColumnGroup("Pads");
        padgroup.addChild(cm.getColumn(8));
        padgroup.addChild(cm.getColumn(9));
        GroupableTableHeader header = (GroupableTableHeader)table2.getTableHeader();
        header.addColumnGroup(coppergroup);
        header.addColumnGroup(tracegroup);
        header.addColumnGroup(viagroup);
        header.addColumnGroup(padgroup);
        Dimension m = header.getPreferredSize();
        // The header is 40 pixels high to fit the group row above the column names.
        m.height = 40;
        header.setPreferredSize(m);
        header.setBackground(Color.YELLOW);
        header.setFont(font);
        table2.setRowHeight(23);
        // The column widths add up to 410, the width of the tab pane.
        table2.getColumnModel().getColumn(0).setPreferredWidth(50);
        table2.getColumnModel().getColumn(1).setPreferredWidth(72);
        table2.getColumnModel().getColumn(2).setPreferredWidth(32);
        table2.getColumnModel().getColumn(3).setPreferredWidth(40);
        table2.getColumnModel().getColumn(4).setPreferredWidth(32);
        table2.getColumnModel().getColumn(5).setPreferredWidth(40);
        table2.getColumnModel().getColumn(6).setPreferredWidth(32);
        table2.getColumnModel().getColumn(7).setPreferredWidth(40);
        table2.getColumnModel().getColumn(8).setPreferredWidth(32);
        table2.getColumnModel().getColumn(9).setPreferredWidth(40);
        table2.setDefaultRenderer(Color.class, new ColorCellRenderer(true));
        table2.setDefaultEditor(Color.class, new ColorCellEditor());
        TableRowSorter sorter = new TableRowSorter(model2);
        table2.setRowSorter(sorter);
    }
}
