/*
 * Handles popup commands for one selected symbol item, chosen by the action command string: text
 * size, text change or a 90-degree turn of the item's text. Size and name edits go through
 * SchematicEditor static helpers for the item's pin on the current sheet. Every call ends with a
 * repaint, whatever the command.
 */
package cytavel;

import javax.swing.JOptionPane;

final class MenuCommandListener implements java.awt.event.ActionListener {
    private SchematicEditor Canvas;
    private SymbolItem I;
    
    MenuCommandListener(SchematicEditor canvas, SymbolItem i) {
        Canvas = canvas;
        I = i;
    }
    
    public final void actionPerformed (java.awt.event.ActionEvent e) {
        double angle;
        String menuCommand;
        String value = null;
        menuCommand = e.getActionCommand();
        if (menuCommand.equals("Text size")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter text size : ", "Set text size ", JOptionPane.QUESTION_MESSAGE);
                // Any exception from the dialog or from parsing is swallowed, so an entry such as
                // "12a" leaves both the pin name size and Canvas.textSize unchanged.
                if (!value.equals(null) && value.length() > 0) {
                    int size = Integer.parseInt(value);
                    SchematicEditor.changePinNameSize(Canvas,Canvas.currentSheet.pins,I.pin,size);
                    // The same entry also becomes the canvas text size and is parsed a second time
                    // here.
                    Canvas.textSize = Integer.parseInt(value);
                }
            } catch (Exception ex) {
            }
        }
        
        else if (menuCommand.equals("Change Text")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter new text : ", I.text.getText());
                if (!value.equals(null) && value.length() > 0) {
                    SchematicEditor.changePinName(Canvas,Canvas.currentSheet.pins,I.pin,value);
                }
            } catch (Exception ex) {
            }
        }
          else if (menuCommand.equals("Rotate 90")){
            // Example: 270 becomes 360, which is kept because only values above 360 wrap; 300
            // becomes 390 and then 30.
            angle = I.text.getAngle();
            angle += 90;
            if (angle > 360) angle -= 360;
            // Undo code 52 is recorded with the sheet's pins before the angle is changed.
            Canvas.recordUndo(52,Canvas.currentSheet.pins,I.pin);
            I.text.setAngle(angle);
        }
        
        Canvas.repaint();
    }

}
