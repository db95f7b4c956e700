/*
 * Handles popup commands on selected symbol texts: text size, text change and a 90-degree turn.
 * One target text is taken from the first entry of the attribute, ref or part-name list, in that
 * priority. An undo entry is recorded for it before any branch runs, even for a command that
 * changes nothing. Every call ends with a repaint.
 */
package cytavel;

import javax.swing.JOptionPane;

final class SelectionCommandListener implements java.awt.event.ActionListener {
    private SchematicEditor Canvas;
    private ItemLists lists;
    
    SelectionCommandListener(SchematicEditor canvas, ItemLists l) {
        Canvas = canvas;
        lists = l;
    }
    
    public final void actionPerformed (java.awt.event.ActionEvent e) {
        double angle;
        String menuCommand;
        String value = null;
        menuCommand = e.getActionCommand();
        // This is the fallback when all three lists are empty: edits then land on this unattached
        // label, and no undo entry is recorded.
        common.TextLabel text = new common.TextLabel();
        // Undo codes: 201 for an attribute, 200 for a ref, 202 for a part name.
        if (lists.attributes.size() > 0) {
            SymbolItem I = (SymbolItem)lists.attributes.get(0);
            text = I.text;
            Canvas.recordUndo(201,Canvas.currentSheet.pins,I);
        }
        else if (lists.refs.size() > 0) {
            SymbolItem I = (SymbolItem)lists.refs.get(0);
            text = I.text;
            Canvas.recordUndo(200,Canvas.currentSheet.pins,I);
        }
        else if (lists.partNames.size() > 0) {
            SymbolItem I = (SymbolItem)lists.partNames.get(0);
            text = I.text;
            Canvas.recordUndo(202,Canvas.currentSheet.pins,I);
        }

        if (menuCommand.equals("Text size")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter text size : ", text.getSize());
                // A parse failure or a cancelled dialog ends in the empty catch, leaving the text
                // and Canvas.textSize unchanged.
                if (!value.equals(null) && value.length() > 0) {
                    text.setSize(Integer.parseInt(value));
                    Canvas.textSize = Integer.parseInt(value);
                }
            } catch (Exception ex) {
            }
        }

        else if (menuCommand.equals("Change Text")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter new text : ", text.getText());
                if (!value.equals(null) && value.length() > 0) {
                    // Renaming needs a schematic. The branch is chosen by Canvas.symbolSelection, not
                    // by lists, and the all-item setters win over the single text.
                    if (Canvas.schematic != null) {
                        if (Canvas.symbolSelection.attributes.size() > 0) PCB.BoardUtils.setAllAttributeTexts(Canvas.schematic,value);
                        else if (Canvas.symbolSelection.partNames.size() > 0) PCB.BoardUtils.setAllPartNames(Canvas.schematic,value);
                        else if (Canvas.symbolSelection.refs.size() > 0) PCB.BoardUtils.setAllTypeTexts(Canvas.schematic, value);
                        else text.setText(value);
                    }
                }
            } catch (Exception ex) {
            }
        }
        else if (menuCommand.equals("Rotate 90")){
            // 270 becomes 360 and stays there; 300 becomes 390 and then 30.
            angle = text.getAngle();
            angle += 90;
            if (angle > 360) angle -= 360;
            text.setAngle(angle);
        }
        Canvas.repaint();
    }

}
