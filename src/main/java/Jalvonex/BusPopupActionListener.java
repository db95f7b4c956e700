package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Handles popup menu actions for bus drawings and bus segments.
 */
final class BusPopupActionListener implements ActionListener {
    private SchematicPanel schematic;
    private SchematicData busData;

    BusPopupActionListener(SchematicPanel schematic, SchematicData schematicData) {
        this.schematic = schematic;
        this.busData = schematicData;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String string;
        // The rename and resize commands act on SharedState.sheet, not on the selected
        // object.
        if ((string = event.getActionCommand()).equals("Rename busName")) {
            this.busData.items.get(0);
            String newName;
            if ((newName = (String) JOptionPane.showInputDialog(null,
                    "Input new name", "Change name",
                    -1, null, null,
                    SharedState.sheet.label.getText()))
                    != null && newName.length() > 0) {
                SharedState.sheet.label.setText(newName);
            }
        } else if (string.equals("Change busName size")) {
            this.busData.items.get(0);
            String string2;
            if ((string2 = (String) JOptionPane.showInputDialog(null,
                    "Input new size", "Change text size",
                    -1, null, null,
                    SharedState.sheet.label.getSize()))
                    != null && string2.length() > 0) {
                // A non-numeric size shows a message and leaves the size unchanged.
                try {
                    SharedState.sheet.label.setSize(Integer.parseInt(string2));
                } catch (Exception exception) {
                    JOptionPane.showMessageDialog(null, "Number format exception");
                }
            }
        } else if (string.equals("Delete segment")) {
            BusSegment segment = (BusSegment) this.busData.items.get(0);
            Map busMap = this.schematic.buses;
            SchematicNode startNode = SharedState.activeNode;
            SchematicNode endNode = SharedState.clipboardNode;
            BusRecord busRecord = SharedState.sheet;
            // With no stored nodes, or when the segment is the whole bus, the bus is dropped from
            // busMap only if it has fewer than two children.
            if (startNode == null || endNode == null
                    || Connectivity.isConnected(busRecord, startNode, endNode)) {
                if (busRecord.info.getChildCount() < 2 && busMap.containsValue(busRecord)) {
                    // This finds the first key mapped to this bus and removes only that key. If no
                    // key matches, the method repaints and returns early.
                    Iterator iterator = busMap.keySet().iterator();
                    int n;
                    BusRecord busRecord2;
                    do {
                        if (!iterator.hasNext()) {
                            this.schematic.repaint();
                            return;
                        }
                        n = (Integer) iterator.next();
                    } while (!(busRecord2 = (BusRecord) busMap.get(n)).equals(busRecord));
                    busMap.remove(n);
                }
            } else {
                // Otherwise the start node is detached. If it still has children, they are kept as
                // a new record at the lowest free key from 0 to 999. When all 1000 keys are taken,
                // nothing is stored.
                startNode.detach();
                if (startNode.getChildCount() != 0) {
                    BusRecord busRecord3 = new BusRecord((byte) 0);
                    busRecord3.info = startNode;
                    startNode.clearParent(null);
                    for (int i = 0; i < 1000; ++i) {
                        if (!busMap.containsKey(i)) {
                            busRecord3.sourceIndex = i;
                            busMap.put(i, busRecord3);
                            break;
                        }
                    }
                }
            }
        } else if (string.equals("Delete bus")) {
            this.schematic.deleteSelection();
        }
        this.schematic.repaint();
    }
}
