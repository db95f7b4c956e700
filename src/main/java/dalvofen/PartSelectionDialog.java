package dalvofen;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import common.ArcShape;
import common.DrawSettings;
import common.Drawing;
import common.EllipseShape;
import common.PathShape;
import common.TextLabel;

/**
 * Dialog listing the shapes and pad groups under the cursor when a click hit several, to pick the
 * one to work on. The pick stays the only item in the selection, marked with the flag each kind
 * uses (hovered, selected, filled, italic; pad groups through their pads), and every other item
 * loses its mark.
 */
public final class PartSelectionDialog extends JDialog implements ListSelectionListener {
    private Drawing data;
    private PadArrayContainer groups;
    private FootprintCanvas canvas;
    private DrawSettings settings;
    private JList itemList = new JList();
    private DefaultListModel listModel = new DefaultListModel();
    /** The item of each list entry, in list order. */
    private ArrayList entries = new ArrayList();

    public PartSelectionDialog(Frame f, boolean b, Drawing data, PadArrayContainer groups, FootprintCanvas canvas, DrawSettings settings) {
        super(f, b);
        this.data = data;
        this.groups = groups;
        this.canvas = canvas;
        this.settings = settings;
        setLayout(new BorderLayout());
        add(new JScrollPane(itemList), BorderLayout.CENTER);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        itemList.setModel(listModel);
        populateList();
        itemList.addListSelectionListener(this);
    }

    private void addEntry(String name, Object item) {
        listModel.addElement(name);
        entries.add(item);
    }

    private void populateList() {
        for (int i = 0; i < data.pinItems.size(); i++) {
            addEntry("Polygon/Line " + i, data.pinItems.get(i));
        }
        for (int i = 0; i < data.viaItems.size(); i++) {
            addEntry("Circle " + i, data.viaItems.get(i));
        }
        for (int i = 0; i < data.otherItems.size(); i++) {
            addEntry("Arc " + i, data.otherItems.get(i));
        }
        for (int i = 0; i < data.textItems.size(); i++) {
            addEntry("Text " + ((TextLabel)data.textItems.get(i)).getText(), data.textItems.get(i));
        }
        for (int i = 0; i < groups.padArrays.size(); i++) {
            PadArray group = groups.padArrays.get(i);
            String name = group.pads.size() > 0 ? group.pads.get(0).getFullName() : Integer.toString(i);
            addEntry("Pad " + name, group);
        }
    }

    public final void valueChanged(ListSelectionEvent e) {
        int index = itemList.getSelectedIndex();
        // No entry selected: nothing is marked or closed.
        if (index < 0) return;
        Object chosen = entries.get(index);
        for (int i = 0; i < data.pinItems.size(); i++) {
            ((PathShape)data.pinItems.get(i)).hovered = data.pinItems.get(i) == chosen;
        }
        for (int i = 0; i < data.viaItems.size(); i++) {
            ((EllipseShape)data.viaItems.get(i)).selected = data.viaItems.get(i) == chosen;
        }
        for (int i = 0; i < data.otherItems.size(); i++) {
            ((ArcShape)data.otherItems.get(i)).filled = data.otherItems.get(i) == chosen;
        }
        for (int i = 0; i < data.textItems.size(); i++) {
            ((TextLabel)data.textItems.get(i)).italic = data.textItems.get(i) == chosen;
        }
        for (int i = 0; i < groups.padArrays.size(); i++) {
            PadArray group = groups.padArrays.get(i);
            for (int k = 0; k < group.pads.size(); k++) {
                group.pads.get(k).selected = group == chosen;
            }
        }
        // Only the pick is left, so copy, rotate and the item menus work on it.
        data.pinItems.retainAll(java.util.Collections.singleton(chosen));
        data.viaItems.retainAll(java.util.Collections.singleton(chosen));
        data.otherItems.retainAll(java.util.Collections.singleton(chosen));
        data.textItems.retainAll(java.util.Collections.singleton(chosen));
        groups.padArrays.retainAll(java.util.Collections.singleton(chosen));
        data.modified = true;
        canvas.repaint();
        settings.mode = 397;
        dispose();
    }
}
