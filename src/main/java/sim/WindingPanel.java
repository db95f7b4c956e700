/*
 * Builds one winding entry area: a winding-count text field and a four-column table for winding
 * name, start pin, stop pin and turn count, placed at fixed pixel positions. The owning ModelPanel
 * supplies the font for the table and its header, so its font must already be set when this
 * constructor runs.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import common.GroupableTableHeader;

final class WindingPanel
extends JPanel
{
/*
 * The containing panel, which supplies the font.
 */
private ModelPanel owner;
/*
 * The table to enter winding data.
 */
private JTable table;

/*
 * Scroll pane for the table.
 */
private JScrollPane scrollPane;
/*
 * Label of the winding count field.
 */
private JLabel windingLabel = new JLabel("No. of winding");

/*
 * The winding count field.
 */

private JTextField windingCount = new JTextField("1");

/*
 * The table model.
 */
private StringTableModel tableModel = new StringTableModel();

/*
 * Construct a winding input panel.
 */

public WindingPanel(ModelPanel parent)
    {
          super();

          owner = parent;
          setLayout(null);
          add(windingLabel);
          add(windingCount);
          windingLabel.setBounds(5, 5, 80, 23);
          windingCount.setBounds(105, 5, 80, 23);
          // The header is cast to GroupableTableHeader below, which only works if HeaderTable
          // installs a header of that type.
          table = new HeaderTable(this);

          table.setShowGrid(true);
          table.setFont(owner.font);

          scrollPane = new JScrollPane(table);
          // Lets the table fill the scroll pane's height even with few or no rows.
          table.setFillsViewportHeight(true);

          tableModel.addColumn("WindingName");
          tableModel.addColumn("PinNo_start");
          tableModel.addColumn("PinNo_stop");
          tableModel.addColumn("No. of turns");
          // Setting the model creates the table columns, so the width calls below must come after
          // it.
          table.setModel(tableModel);
          GroupableTableHeader intableHeader =
              (GroupableTableHeader) table.getTableHeader();
          Dimension d = intableHeader.getPreferredSize();
          // Only the height is forced to 25; the header keeps its preferred width.
          d.height = 25;
          intableHeader.setPreferredSize(d);
          intableHeader.setBackground(Color.YELLOW);
          intableHeader.setFont(owner.font);
          table.setRowHeight(23);

          TableColumn column = null;
          // Only the first three columns get preferred widths; "No. of turns" keeps the default
          // width.
          column = table.getColumnModel().getColumn(0);
          column.setPreferredWidth(80);
          column = table.getColumnModel().getColumn(1);
          column.setPreferredWidth(60);
          column = table.getColumnModel().getColumn(2);
          column.setPreferredWidth(60);

          add(scrollPane);
          // Starting at y=35 puts the table below the count row, which ends at y=28.
          scrollPane.setBounds(5, 35, 320, 300);

          scrollPane.setVisible(true);
          table.setVisible(true);

        }
}
