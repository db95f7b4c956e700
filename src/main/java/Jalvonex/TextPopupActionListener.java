/*
 * Applies a text popup command to the label picked from the selection set: the first attribute,
 * else the first ref, else the first part name, else a new empty TextLabel. Size, text and angle
 * changes act on that label or on the symbol's texts, and the panel is then repainted.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Handles popup menu actions for schematic text and labels.
 */
final class TextPopupActionListener implements ActionListener {
    private SchematicPanel schematic;
    private SchematicData busData;
    private cytavel.ItemLists selectionSet;

    TextPopupActionListener(SchematicPanel schematic, SchematicData schematicData,
                            cytavel.ItemLists selectionSet) {
        this.schematic = schematic;
        this.busData = schematicData;
        this.selectionSet = selectionSet;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String string = event.getActionCommand();
        common.TextLabel textLabel = new common.TextLabel();
        // An undo edit is recorded first, for every command.
        this.schematic.addUndoEdit(209, this.busData.welriRen, this.busData.hoverIndex);
        if (this.selectionSet.attributes.size() > 0) {
            textLabel = ((cytavel.SymbolItem) this.selectionSet.attributes.get(0)).text;
        } else if (this.selectionSet.refs.size() > 0) {
            // Picking a ref label also sets the part's name from the label's current text, before
            // the command itself runs.
            textLabel = ((cytavel.SymbolItem) this.selectionSet.refs.get(0)).text;
            PCB.BoardUtils.setNameAndIndex(this.busData.welriRen, textLabel.getText());
        } else if (this.selectionSet.partNames.size() > 0) {
            textLabel = ((cytavel.SymbolItem) this.selectionSet.partNames.get(0)).text;
        }
        if (string.equals("Text size")) {
            try {
                String string2;
                // Cancel gives null and the equals call throws; the catch drops that case, as it
                // does a size that is not a number. A valid size also becomes the panel's
                // textSize.
                if (!(string2 = JOptionPane.showInputDialog(null,
                        "Enter text size : ",
                        textLabel.getSize()))
                        .equals(null)
                        && string2.length() > 0) {
                    textLabel.setSize(Integer.parseInt(string2));
                    this.schematic.textSize = Integer.parseInt(string2);
                    this.schematic.repaint();
                }
            } catch (Exception exception) {
            }
        } else if (string.equals("Change Text")) {
            try {
                String newText;
                if (!(newText = JOptionPane.showInputDialog(null, "Enter new text : ",
                            textLabel.getText()))
                        .equals(null)
                        && newText.length() > 0
                        && this.busData.symbolTools != null) {
                    // The target is chosen from the panel's selectedItems, not from selectionSet.
                    // With nothing selected there, the picked label's text is set directly.
                    // symbolTools must be non-null or nothing changes.
                    if (this.schematic.selectedItems.attributes.size() > 0) {
                        PCB.BoardUtils.setAllAttributeTexts(this.busData.symbolTools, newText);
                    } else if (this.schematic.selectedItems.partNames.size() > 0) {
                        PCB.BoardUtils.setAllPartNames(this.busData.symbolTools, newText);
                    } else if (this.schematic.selectedItems.refs.size() > 0) {
                        PCB.BoardUtils.setNameAndIndex(this.busData.welriRen, newText);
                    } else {
                        textLabel.setText(newText);
                    }
                }
            } catch (Exception exception) {
            }
        } else if (string.equals("Rotate 90")) {
            double d2;
            // Adds 90 and subtracts 360 only when the result is above 360: 300 gives 30, while 270
            // gives 360.
            if ((d2 = 90.0 + (d2 = textLabel.getAngle())) > 360.0) {
                d2 -= 360.0;
            }
            textLabel.setAngle(d2);
        }
        this.schematic.repaint();
    }
}
