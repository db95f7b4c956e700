/*
 * Builds a small modal dialog that lists every part and drawing item of the given SchematicData
 * and Drawing as a text label, with a search field above the list. A pick in the list is handled
 * by ListSelectionHandler and Enter in the field by SearchFieldListener. Both find items by these
 * same labels, so the formats here and in those handlers must stay in step.
 */
package Jalvonex;

import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import common.CadUtils;
import common.DrawSettings;
import common.Drawing;
import common.TextLabel;
import welriren.SelectionState;
import cytavel.SymbolGraphic;

final public class SelectionDialog extends JDialog
{

    /**
     * This default and the one for partsModel are replaced by the constructor's arguments before
     * any use.
     */
    Drawing drawing = new Drawing();
    SchematicData partsModel = new SchematicData();
    JList list = new JList();
    private JScrollPane scrollPane = new JScrollPane(list);
    private JLabel getLabel = new JLabel("Get");

    JTextField searchField = new JTextField("");

    DefaultListModel listModel = new DefaultListModel();


    public SelectionDialog(
        Frame f, boolean bModal, Drawing g,
        SchematicData p, SchematicPanel myPanel, DrawSettings st
        )
    {
        // Passes true, so the dialog is modal.
        super(f, true);
        this.drawing = g;
        this.partsModel = p;

        this.setSize(130, 275);
        // With a null layout each child appears only at the bounds set below.
        this.setLayout(null);
        this.add(scrollPane);
        this.add(getLabel);
        this.add(searchField);
        getLabel.setBounds(5, 5, 30, 23);
        searchField.setBounds(25, 5, 80, 20);

        scrollPane.setBounds(5, 35, 100, 200);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        list.setModel(listModel);

        // Filling happens before the listeners are attached, and modified is reset afterwards, so
        // the dialog starts from an unmodified drawing and only a matching pick raises it.
        refreshList();
        drawing.modified = false;
        list.addListSelectionListener(
            new ListSelectionHandler(this, myPanel, st));

        searchField.addActionListener(new SearchFieldListener(this));
    }


    private void refreshList()
    {
        try
        {
            // Errors from clearing are swallowed and filling goes on.
            listModel.clear();
        }
        catch (Exception e)
        {
        }
        //load parts
        for (int i = 0; i < partsModel.items.size(); i++)
        {
            SelectionState pcb_parts = (SelectionState) partsModel.items.get(i);
            SymbolGraphic symb = pcb_parts.selectedSymbol;
            // Parts are labelled by type text alone, so two parts of the same type give two
            // identical entries.
            String compName = symb.typeText.getText();
            listModel.addElement(compName);
        }

        // Adding Polygons to the display list.
        for (int i = 0; i < drawing.pinItems.size(); i++)
        {
            listModel.addElement("Polygon/Line " + Integer.toString(i));
        }

        // Adding Circles to the display list.
        for (int i = 0; i < drawing.viaItems.size(); i++)
        {
            listModel.addElement("Circle " + Integer.toString(i));
        }

        // Adding Arcs to the display list.
        for (int i = 0; i < drawing.otherItems.size(); i++)
        {
            listModel.addElement("Arc " + Integer.toString(i));
        }

        // Adding Texts to the display list.
        for (int i = 0; i < drawing.textItems.size(); i++)
        {
            TextLabel text = drawing.textItems.get(i);
            listModel.addElement("Text " + text.getText());
        }
        // Reordering the model is harmless because the handlers match by label text, not by list
        // position.
        CadUtils.sortListModel(listModel);

    }


}
