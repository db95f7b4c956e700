package dalvofen;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;

import PCB.BoardUtils;
import common.ColorCellEditor;
import common.ColorCellRenderer;
import common.ColumnGroup;
import common.GroupableTableHeader;

/**
 * Window for the layer colour files (*.clr): the files of the folder in pathField are listed, a
 * picked file fills the two tables, and Save writes the tables to a file. nonConductiveTable has
 * one row per non-conductive layer (LayerID, LayerName, Color, Enable); conductiveTable one row
 * per copper layer with four Color/Enable pairs for coppers, traces, vias and pads.
 */
public final class ColorSetting extends JFrame
{
    JTextField pathField = new JTextField();
    JList fileList = new JList();
    DefaultListModel fileListModel = new DefaultListModel();
    /** First line of every saved file. */
    String versionNote = "JumboCAD color setting " + common.FileFormats.fileVersion;
    JTable nonConductiveTable = new NonConductiveTable(this);
    JTable conductiveTable = new ConductiveTable(this);
    private BasicColorTableModel model = new BasicColorTableModel(this);
    private ExtendedColorTableModel model2 = new ExtendedColorTableModel(this);
    private JButton browseButton = new JButton("Browse"), saveButton = new JButton("Save");
    private JButton deleteButton = new JButton("Delete"), closeButton = new JButton("Close");
    private Font font = new Font("LucidaSans", Font.PLAIN, 11);

    public ColorSetting()
    {
        Container c = getContentPane();
        c.setLayout(null);
        JTabbedPane tabs = new JTabbedPane();
        JScrollPane listPane = new JScrollPane(fileList);
        c.add(pathField);
        c.add(browseButton);
        c.add(listPane);
        c.add(tabs);
        c.add(saveButton);
        c.add(deleteButton);
        c.add(closeButton);
        pathField.setBounds(10, 10, 270, 23);
        browseButton.setBounds(290, 10, 80, 23);
        listPane.setBounds(10, 40, 360, 120);
        tabs.setBounds(10, 170, 360, 480);
        saveButton.setBounds(40, 665, 80, 23);
        deleteButton.setBounds(145, 665, 80, 23);
        closeButton.setBounds(250, 665, 80, 23);
        tabs.add("Non-Conductive", new JScrollPane(nonConductiveTable));
        tabs.add("Conductive", new JScrollPane(conductiveTable));
        fileList.setModel(fileListModel);
        populateTables();
        browseButton.addActionListener(new ColorSettingBrowseAction(this));
        saveButton.addActionListener(new ColorSettingSaveAction(this));
        deleteButton.addActionListener(new ColorSettingDeleteAction(this));
        closeButton.addActionListener(new ColorSettingCloseAction(this));
        fileList.addListSelectionListener(new ColorSettingSelectionListener(this));
    }

    /**
     * The rows follow the PCB layer dialog: ids 0-15 and the KeepOut layers are non-conductive; each
     * Top, Bottom and Inner copper layer is one conductive row whose next three ids are its traces,
     * vias and pads.
     */
    private void populateTables()
    {
        model.addColumn("LayerID");
        model.addColumn("LayerName");
        model.addColumn("Color");
        model.addColumn("Enable");
        model2.addColumn("LayerID");
        model2.addColumn("LayerName");
        for(int i = 0; i < 4; i++)
        {
            model2.addColumn("Color");
            model2.addColumn("Enable");
        }
        Color purple = new Color(153, 0, 153);
        for(int i = 0; i < 96; i++)
        {
            String name = BoardUtils.getLayerNameByIndex(i);
            if(i < 16 || name.contains("KeepOut") && (name.contains("Top") || name.contains("Bottom") || name.contains("Inner")))
            {
                model.addRow(new Object[] {Integer.valueOf(i), name, purple, Boolean.TRUE});
            }
            else if(name.contains("Top") || name.contains("Bottom") || name.contains("Inner"))
            {
                Vector row = new Vector();
                row.add(Integer.valueOf(i));
                row.add(name);
                for(int k = 0; k < 4; k++)
                {
                    row.add(purple);
                    row.add(Boolean.TRUE);
                }
                model2.addRow(row);
                // its traces, vias and pads are the next three ids; the fourth is its KeepOut
                i += 3;
            }
        }
        nonConductiveTable.setModel(model);
        conductiveTable.setModel(model2);
        TableColumnModel cm = conductiveTable.getColumnModel();
        GroupableTableHeader header = (GroupableTableHeader)conductiveTable.getTableHeader();
        String[] groups = {"Coppers", "Traces", "Vias", "Pads"};
        for(int k = 0; k < 4; k++)
        {
            ColumnGroup group = new ColumnGroup(groups[k]);
            group.addChild(cm.getColumn(2 + 2 * k));
            group.addChild(cm.getColumn(3 + 2 * k));
            header.addColumnGroup(group);
        }
        JTable[] tables = {nonConductiveTable, conductiveTable};
        for(int k = 0; k < 2; k++)
        {
            tables[k].setFont(font);
            tables[k].setRowHeight(23);
            tables[k].setDefaultRenderer(Color.class, new ColorCellRenderer(true));
            tables[k].setDefaultEditor(Color.class, new ColorCellEditor());
        }
    }

    /**
     * Lists the *.clr files of the folder in pathField again.
     */
    static void refreshFileList(ColorSetting setting)
    {
        setting.fileListModel.clear();
        File[] files = new File(setting.pathField.getText()).listFiles();
        for(int i = 0; files != null && i < files.length; i++)
        {
            if(files[i].getName().toUpperCase().endsWith(".CLR"))
            {
                setting.fileListModel.addElement(files[i].getName());
            }
        }
    }

    /**
     * The tables in the file format ColorSettingSelectionListener reads: one Non-Conductive line of
     * id,rgb,enable triples and one Conductive line of id and four rgb,enable pairs per row.
     */
    static String colorsToString(ColorSetting setting)
    {
        StringBuilder text = new StringBuilder("<PCB COLOR>\nNon-Conductive");
        JTable table = setting.nonConductiveTable;
        for(int row = 0; row < table.getRowCount(); row++)
        {
            text.append(",").append(table.getValueAt(row, 0));
            text.append(",").append(((Color)table.getValueAt(row, 2)).getRGB() & 0xFFFFFF);
            text.append(",").append(table.getValueAt(row, 3));
        }
        text.append("\nConductive");
        table = setting.conductiveTable;
        for(int row = 0; row < table.getRowCount(); row++)
        {
            text.append(",").append(table.getValueAt(row, 0));
            for(int col = 2; col < 10; col += 2)
            {
                text.append(",").append(((Color)table.getValueAt(row, col)).getRGB() & 0xFFFFFF);
                text.append(",").append(table.getValueAt(row, col + 1));
            }
        }
        return text.append("\n</PCB COLOR>").toString();
    }

    public static void main(String[] args)
    {
        java.awt.EventQueue.invokeLater(new ColorSettingLauncher());
    }
}
