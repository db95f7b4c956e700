/*
 * Lists every board and netlist item under a generated name and, when one name is chosen, cuts
 * each item collection down to the matching entry. The constructor fills listModel through
 * populateList. ItemSelectionListener reacts to a list click and SearchFieldListener to Enter in
 * searchField, and both call the static selectMatching with the shared board and netlist. Names
 * are a category prefix plus either the item's index or its text, so populateList and
 * selectMatching must build them the same way for a choice to match. selectMatching changes the
 * caller's Drawing and TraceRoute in place.
 */
package PCB;

import common.ArcShape;
import common.CadUtils;
import common.DrawSettings;
import common.Drawing;
import common.EllipseShape;
import common.LineShape;
import common.PathShape;
import common.TextLabel;

import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import welriren.PartEntry;

/**
 * Dialog to select any drawing item by name
 * 
 * 
 */
public final class SelectItemDialog extends JDialog {

    /**
     * These start as fresh instances; the constructor replaces both with the caller's objects,
     * which populateList and the listeners then share.
     */
    private Drawing board = new Drawing();
    private TraceRoute netlist = new TraceRoute();

    /**
     * Package-visible so ItemSelectionListener can read the chosen name and SearchFieldListener
     * can select an entry.
     */
    JList itemList = new JList();
    private JScrollPane listScroll = new JScrollPane(itemList);
    private JLabel getLabel = new JLabel("Get");
    /**
     * Read by SearchFieldListener on Enter; its text only starts a selection when it equals a list
     * entry exactly, including case.
     */
    JTextField searchField = new JTextField("");

    DefaultListModel listModel = new DefaultListModel();

    /**
     * Constructor to open the dialog and populate the list with items
     * 
     * @param parent
     * @param modal 
     */
    public SelectItemDialog(Frame parent, boolean modal, Drawing board, TraceRoute netlist, BoardCanvas canvas, DrawSettings settings) {
        // Always modal, because true is passed whatever the modal argument holds.
        super(parent, true);

        // Assign the current board and netlist
        this.board = board;
        this.netlist = netlist;

        setSize(130, 275);
        setLayout(null);

        add(listScroll);
        add(getLabel);
        add(searchField);

        getLabel.setBounds(5, 5, 30, 23);
        searchField.setBounds(25, 5, 80, 20);
        listScroll.setBounds(5, 35, 100, 200);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The model is attached before populateList fills it, so entries show as they are added.
        itemList.setModel(listModel);

        // Populate the item list
        populateList();

        // Clear the modified flag
        board.modified = false;

        // Set up the event listener
        itemList.addListSelectionListener(new ItemSelectionListener(this, netlist, board, canvas, settings));

        // Set up the search field listener
        searchField.addActionListener(new SearchFieldListener(this, netlist, board));

    }

    // Get the items for selection
    private void populateList() {

        TextLabel text;
        PartEntry part;
        Project segment;

        // Any exception from clearing is ignored, so population still goes ahead.
        try {
            listModel.clear();
        } catch (Exception ex) {
            // ignore
        }

        for (int i = 0; i < board.pinItems.size(); i++) {
            listModel.addElement("Polygon/Line " + (Integer.toString(i)));
        }

        for (int i = 0; i < board.viaItems.size(); i++) {
            listModel.addElement("Circle " + (Integer.toString(i)));
        }

        for (int i = 0; i < board.otherItems.size(); i++) {
            listModel.addElement("Arc " + (Integer.toString(i)));
        }

        // Text entries are named by content, so two labels with identical text give identical list
        // names.
        for (int i = 0; i < board.textItems.size(); i++) {
            text = board.textItems.get(i);
            listModel.addElement("Text " + text.getText());
        }

        for (int i = 0; i < board.arcs.size(); i++) {
            board.arcs.get(i);
            listModel.addElement("Copper " + (Integer.toString(i)));
        }

        // Parts are listed by bare footprint name with no prefix; a footprint named like another
        // entry, such as "Hole 0", would match in both categories.
        for (int i = 0; i < netlist.tracks.size(); i++) {
            part = (PartEntry) netlist.tracks.get(i);
            listModel.addElement(part.footprint.getName());
        }

        for (int i = 0; i < netlist.pads.size(); i++) {
            segment = (Project) netlist.pads.get(i);
            listModel.addElement("Ref " + segment.options.getText());
        }

        // netlist.nodes are listed as holes and netlist.labels as traces, matching the Hole and
        // PcbNode casts in selectMatching.
        for (int i = 0; i < netlist.nodes.size(); i++) {
            netlist.nodes.get(i);
            listModel.addElement("Hole " + (Integer.toString(i)));
        }

        for (int i = 0; i < netlist.labels.size(); i++) {
            listModel.addElement("Trace " + (Integer.toString(i)));
        }

        // Reordering happens after every name exists; the number inside a name still refers to the
        // item's index in its own collection, not its place in the list.
        CadUtils.sortListModel(listModel);

    }

    // Select the named item
    static void selectMatching(SelectItemDialog parent, String name, TraceRoute netlist, Drawing board) {

        // This flag is reset to false before each category, so a match in one collection never
        // trims another. A name that matches nothing still clears the per-item flag in every
        // category.
        boolean match = false;
        PathShape path;
        EllipseShape circle;
        ArcShape arc;
        LineShape line;
        PartEntry part;
        Hole hole;
        PcbNode label;
        Project segment;
        TextLabel text;

        // Polygons and lines
        for (int i = 0; i < board.pinItems.size(); i++) {
            path = board.pinItems.get(i);

            if (name.equals("Polygon/Line " + (Integer.toString(i)))) {
                path.hovered = true;
                match = true;
                board.modified = false;
                board.pinItems.set(0, path);
            } else {
                path.hovered = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            // Removes index 1 until one element is left, so the collection holds only the matched
            // item; without a match it stays whole.
            while (1 < board.pinItems.size()) {
                board.pinItems.remove(1);
            }
        }

        match = false;

        // Circles
        for (int i = 0; i < board.viaItems.size(); i++) {
            circle = board.viaItems.get(i);

            if (name.equals("Circle " + (Integer.toString(i)))) {
                circle.selected = true;
                match = true;
                board.modified = false;
                board.viaItems.set(0, circle);
            } else {
                circle.selected = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < board.viaItems.size()) {
                board.viaItems.remove(1);
            }
        }

        match = false;

        // Arcs
        for (int i = 0; i < board.otherItems.size(); i++) {
            arc = board.otherItems.get(i);

            if (name.equals("Arc " + (Integer.toString(i)))) {
                // Arcs mark the match through filled rather than a selected flag.
                arc.filled = true;
                match = true;
                board.modified = false;
                board.otherItems.set(0, arc);
            } else {
                arc.filled = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < board.otherItems.size()) {
                board.otherItems.remove(1);
            }
        }

        match = false;

        // Text        
        for (int i = 0; i < board.textItems.size(); i++) {
            text = board.textItems.get(i);

            // Every text item with the same content matches: each is marked italic and written to
            // slot 0 in turn, so the last one found is the one kept after trimming.
            if (name.equals("Text " + text.getText())) {
                text.italic = true;
                match = true;
                board.modified = false;
                board.textItems.set(0, text);
            } else {
                text.italic = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < board.textItems.size()) {
                board.textItems.remove(1);
            }
        }

        match = false;

        // Copper lines
        for (int i = 0; i < board.arcs.size(); i++) {
            // Entries of board.arcs are cast to LineShape here, and each must be one; populateList
            // names them "Copper".
            line = (LineShape) board.arcs.get(i);

            if (name.equals("Copper " + (Integer.toString(i)))) {
                line.selected = true;
                match = true;
                board.modified = false;
                board.arcs.set(0, line);
            } else {
                line.selected = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < board.arcs.size()) {
                board.arcs.remove(1);
            }
        }

        match = false;

        // Parts
        for (int i = 0; i < netlist.tracks.size(); i++) {
            part = (PartEntry) netlist.tracks.get(i);

            // Parts compare the bare footprint name; duplicate names behave like duplicate text,
            // and the last matching part is kept.
            if (part.footprint.getName().equals(name)) {
                part.footprint.selected = true;
                // A part, hole or trace match sets netlist.selected to false, while a
                // reference-label match sets it true; since labels are handled last, a label match
                // decides the final value.
                netlist.selected = false;
                netlist.tracks.set(0, part);
                match = true;
            } else {
                part.footprint.selected = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < netlist.tracks.size()) {
                netlist.tracks.remove(1);
            }
        }

        match = false;

        // Via holes
        for (int i = 0; i < netlist.nodes.size(); i++) {
            hole = (Hole) netlist.nodes.get(i);

            if (name.equals("Hole " + (Integer.toString(i)))) {
                hole.selected = true;
                netlist.selected = false;
                netlist.nodes.set(0, hole);
                match = true;
            } else {
                hole.selected = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < netlist.nodes.size()) {
                netlist.nodes.remove(1);
            }
        }

        match = false;

        // Traces
        for (int i = 0; i < netlist.labels.size(); i++) {
            label = (PcbNode) netlist.labels.get(i);

            if (name.equals("Trace " + (Integer.toString(i)))) {
                label.selected = true;
                netlist.selected = false;
                netlist.labels.set(0, label);
                match = true;
            } else {
                label.selected = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < netlist.labels.size()) {
                netlist.labels.remove(1);
            }
        }

        match = false;

        // Reference labels
        for (int i = 0; i < netlist.pads.size(); i++) {
            segment = (Project) netlist.pads.get(i);

            // Reference labels compare "Ref " plus the options text and mark a match with italic;
            // a name that doesn't match leaves netlist.selected as it was.
            if (name.equals("Ref " + segment.options.getText())) {
                segment.options.italic = true;
                netlist.selected = true;
                netlist.pads.set(0, segment);
                match = true;
            } else {
                segment.options.italic = false;
            }
        }

        // If a match was made, remove all the other items
        if (match == true) {
            while (1 < netlist.pads.size()) {
                netlist.pads.remove(1);
            }
        }

    }

}
