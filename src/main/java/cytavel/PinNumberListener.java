/*
 * Popup actions on one pin's number text: renumbering through SchematicEditor.changePinNumber, and
 * resizing the number text within a clamped range. An exception from a helper or from parsing is
 * reported with a message dialog. The canvas is repainted after every command.
 */
package cytavel;

import javax.swing.JOptionPane;

final class PinNumberListener implements java.awt.event.ActionListener {
    private SchematicEditor Canvas;
    private Pin pin;
    
    PinNumberListener(SchematicEditor canvas, Pin p) {
        Canvas = canvas;
        pin = p;
    }
    
    public final void actionPerformed (java.awt.event.ActionEvent e) {
        String menuCommand;
        String value = null;
        menuCommand = e.getActionCommand();
        if (menuCommand.equals("Re-number")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter new Pin No", pin.numberText.getText());
                // A cancelled dialog returns null and an empty entry is ignored, so neither one
                // changes the pin.
                if (value != null && value.length() > 0){
                    SchematicEditor.changePinNumber(Canvas,Canvas.currentSheet.pins,pin,value);
                }
            } catch (Exception ex) {
                        JOptionPane.showMessageDialog(null,"Number format exception !");
            }
        }
        else if(menuCommand.equals("Change text size")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter text size int (40-1000)", pin.numberText.getSize());
                if (value != null && value.length() > 0){
                    // Out-of-range sizes are clamped, not rejected: 20 becomes 40 and 1500 becomes
                    // 1000. An entry like "abc" throws and shows the message instead.
                    int size = Integer.parseInt(value);
                    if (size < 40) size = 40;
                    else if (size > 1000) size = 1000;
                    SchematicEditor.changePinNumberSize(Canvas,Canvas.currentSheet.pins,pin, size);
                }
            } catch (Exception ex) {
                        JOptionPane.showMessageDialog(null,"Number format exception !");
            }
        }
        Canvas.repaint();
    }

}
