/*
 * Dispatches the pin popup menu commands for one pin: length, type, extension, deletion, copy,
 * name and number. Most edits go through SchematicEditor static helpers on the current sheet's
 * pins. Undo entries are recorded on the canvas with code 52 for pin edits and 51 for a deletion.
 * The mouse event that opened the menu is kept so the type dialog can appear next to the click.
 */
package cytavel;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class PinPopupListener implements java.awt.event.ActionListener {
    private SchematicEditor Canvas;
    private Pin pin;
    /**
     * Screen position of the click that opened the menu; it is used only to place the type dialog.
     */
    private MouseEvent mouseEvent;
    
    PinPopupListener(SchematicEditor canvas, Pin p, MouseEvent m) {
        Canvas = canvas;
        pin = p;
        mouseEvent = m;
    }
    
    public final void actionPerformed (java.awt.event.ActionEvent e) {
        String menuCommand;
        String value = null;
        menuCommand = e.getActionCommand();
        if (menuCommand.equals("Set length")) {
            int value2;
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter length (100-800)", pin.getLength());
                if (value != null && value.length() > 0) {
                    // Clamped to 100-800: 50 becomes 100 and 900 becomes 800. Non-numeric input
                    // lands in the catch and shows the message.
                    value2 = Integer.parseInt(value);
                    if (value2 < 100) value2 = 100;
                    else if (value2 > 800) value2 = 800;
                    SchematicEditor.changePinLength(Canvas,Canvas.currentSheet.pins,pin,value2);
                    // After a length change, the schematic's pins are synced from its first pin,
                    // but only when a schematic is attached.
                    if (Canvas.schematic != null) {
                        PCB.BoardUtils.syncPinsFromFirst(Canvas.schematic);
                    }
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null,"Number format exception !");
            }
        }
        else if (menuCommand.equals("Set type")) {
            // The undo entry is taken before the dialog opens and can change the pin.
            Canvas.recordUndo(52,Canvas.currentSheet.pins,pin);
            // A throwaway JFrame owns the dialog and is disposed once setVisible returns.
            Frame f = new JFrame();
            PinPropertiesDialog d1 = new PinPropertiesDialog(f,true,
            mouseEvent.getXOnScreen()+30,
            mouseEvent.getYOnScreen(),
            Canvas, pin);
            d1.setSize(300,370);
            d1.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            d1.setVisible(true);
            f.dispose();
            Canvas.repaint();
        }
        else if (menuCommand.equals("Extend length")){
            Canvas.recordUndo(52,Canvas.currentSheet.pins,pin);
            // The pin itself is not changed here: after the undo entry, the canvas is switched to
            // state 513, and no repaint is requested.
            Canvas.setState(513);
        }
        else if (menuCommand.equals("Delete")){
            ArrayList undoList;
            // removeSegment returns the undo list, or null; on null no undo entry is recorded.
            undoList = PCB.BoardUtils.removeSegment(Canvas.schematic,pin);
            if (undoList != null) Canvas.recordUndo(51,undoList,pin);
            Canvas.repaint();
        }
        else if (menuCommand.equals("Copy")){
            SchematicEditor.copyPin(Canvas,pin);
            Canvas.repaint();
        }
        else if(menuCommand.equals("Set Pin Name")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter new name", pin.nameText.getText());
                // Any exception, including one from the helper, is swallowed without a message,
                // unlike in the number branches.
                if (!value.equals(null) && value.length() > 0){
                    SchematicEditor.changePinName(Canvas,Canvas.currentSheet.pins,pin,value);
                }
            } catch (Exception ex) {
            }
            Canvas.repaint();
        }
        else if(menuCommand.equals("Set Pin No")) {
            try {
                value = JOptionPane.showInputDialog(
                null, "Enter new pin no.", pin.numberText.getText());
                if (value != null && value.length() > 0) {
                    SchematicEditor.changePinNumber(Canvas,Canvas.currentSheet.pins,pin,value);
                }
            } catch (Exception ex) {
                        JOptionPane.showMessageDialog(null,"Number format exception !");
            }
            Canvas.repaint();
        }
    }

}
