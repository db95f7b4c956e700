/*
 * Modal picker that lists the drawing's shapes and texts, plus the pins and symbol texts from an
 * ItemLists, with one string label per item. Picking an entry, or typing an exact label into the
 * search field, hands control to SelectionDialogListener or SearchFieldListener. Both find items
 * by rebuilding the same labels and setting flags on the matches. The drawing's modified flag is
 * reset after the list is filled, so only those listeners set it.
 */
package cytavel;

import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** Dialog listing the drawn shapes, texts and pins to pick one for selection */
public final class SelectionDialog extends JDialog{
    /**
     * These defaults are replaced by the constructor arguments. The listeners read data, lists,
     * itemList, searchField and listModel directly through these package-private fields.
     */
    common.Drawing data = new common.Drawing();
    ItemLists lists = new ItemLists();
    JList itemList = new JList();
    private JScrollPane scrollPane = new JScrollPane(itemList);
    private JLabel label = new JLabel("Get");
    JTextField searchField = new JTextField("");
    DefaultListModel listModel = new DefaultListModel();

    public SelectionDialog(Frame f, boolean b, common.Drawing data, ItemLists l, SchematicEditor canvas, common.DrawSettings settings) {
        // The dialog is modal, so a caller's setVisible(true) blocks until a pick or a close
        // disposes it.
        super(f, true);
        this.data = data;
        this.lists = l;
        final int WIDTH = 130;
        final int HEIGHT = 275;
        // main panel
        setSize(WIDTH,HEIGHT);
        // With a null layout, every component keeps the fixed pixel bounds below, and resizing
        // does not reflow them.
        this.setLayout(null);
        add(scrollPane);
        add(label);
        add(searchField);
        label.setBounds(5,5,30,23);
        searchField.setBounds(25,5,80,20);
        scrollPane.setBounds(5,35,100,200);
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        itemList.setModel(listModel);
        populateList();
        // Reset after filling, so that a later pick or search is what marks the drawing modified.
        data.modified = false;
        // The listeners are attached only after the model is filled.
        itemList.addListSelectionListener(new SelectionDialogListener(this,data,canvas,settings));
        searchField.addActionListener(new SearchFieldListener(this,data));
    }

    private void populateList() {
        String s;
        try {
            listModel.clear();
        }catch(Exception e) {}
        for (int j1 = 0;j1 < data.pinItems.size();j1++){
            s = "Polygon/Line " + Integer.toString(j1);
            listModel.addElement(s);
        }
        for (int j1 = 0;j1 < data.viaItems.size();j1++){
            s = "Circle " + Integer.toString(j1);
            listModel.addElement(s);
        }
        for (int j1 = 0;j1 < data.otherItems.size();j1++){
            s = "Arc " + Integer.toString(j1);
            listModel.addElement(s);
        }
        common.TextLabel theLabel;
        for (int j1 = 0;j1 < data.textItems.size();j1++){
            theLabel = data.textItems.get(j1);
            // Text-based labels need not be unique: two texts reading "A" give two identical "Text
            // A" entries.
            s = "Text " + theLabel.getText();
            listModel.addElement(s);
        }
        Pin pin;
        for (int j1 = 0; j1 < lists.pins.size(); j1++){
            pin = (Pin)lists.pins.get(j1);
            s = "Pin " + pin.numberText.getText();
            listModel.addElement(s);
        }
        SymbolItem pin2;
        for (int j1 = 0; j1 < lists.pinNumbers.size(); j1++){
            pin2 = (SymbolItem)lists.pinNumbers.get(j1);
            s = "PinNo " + pin2.text.getText();
            listModel.addElement(s);
        }
        for (int j1 = 0; j1 < lists.pinNames.size(); j1++){
            pin2 = (SymbolItem)lists.pinNames.get(j1);
            s = "PinName " + pin2.text.getText();
            listModel.addElement(s);
        }
        for (int j1 = 0; j1 < lists.partNames.size(); j1++){
            pin2 = (SymbolItem)lists.partNames.get(j1);
            s = "PartName " + pin2.text.getText();
            listModel.addElement(s);
        }
        for (int j1 = 0; j1 < lists.attributes.size(); j1++){
            pin2 = (SymbolItem)lists.attributes.get(j1);
            s = "Attribut " + pin2.text.getText();
            listModel.addElement(s);
        }
        for (int j1 = 0; j1 < lists.refs.size(); j1++){
            pin2 = (SymbolItem)lists.refs.get(j1);
            s = "Ref " + pin2.text.getText();
            listModel.addElement(s);
        }
        // The whole model goes to common.CadUtils.sortListModel after all groups are added. The
        // listeners match by label string, never by position.
        common.CadUtils.sortListModel(listModel);
    }

}
