/*
 * Saves a pin sequence into the database for the text highlighted in the application's comment
 * area, keyed by the current part's component type and symbol name. The lines of the pin-sequence
 * field are joined with colons. A highlighted .model line is reduced by parseModelType, while any
 * other highlight is stored lower-cased as it stands. A write failure, an unrecognised model, a
 * missing symbol, a field reading null, or no highlight each get their own message.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import PCB.BoardUtils;

final class SaveSelectedModelListener implements ActionListener {
    private WelrirenApp app;

    SaveSelectedModelListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String selected = this.app.commentArea.getSelectedText();
        String pins = this.app.pinSequenceField.getText();
        if (selected != null && selected.length() > 0 && this.app.currentPart.symbol != null) {
            if (!pins.equalsIgnoreCase("null")) {
                String[] pinArray = pins.split("\n");
                pins = "";

                String library;
                for (int i = 0; i < pinArray.length; ++i) {
                    pins = pins + pinArray[i] + ":";
                }

                if (pins.endsWith(":")) {
                    pins = pins.substring(0, pins.length() - 1);
                }

                String selectedLowerCase = selected.toLowerCase();
                // An empty result from parseModelType leads to the unrecognised model type message
                // further down.
                if (selectedLowerCase.startsWith(".model")) {
                    library = this.app.parseModelType(selectedLowerCase);
                } else {
                    library = selectedLowerCase;
                }

                boolean success;
                if (library.length() > 0) {
                    success = BoardUtils.addPinSequence(this.app.databaseInfo.text, this.app.currentPart.componentType, this.app.currentPart.symbolName, library, pins);
                    if (!success) {
                        JOptionPane.showMessageDialog(null, "Fail ! Database writing error, or already in database");
                    } else {
                        JOptionPane.showMessageDialog(null, "Done !");
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Fail ! Unrecognized model type");
                }
            } else {
                JOptionPane.showMessageDialog(null, "Error ! Pin sequency NULL");
            }
        } else if (selected != null && selected.length() > 0) {
            if (this.app.currentPart.symbol == null) {
                JOptionPane.showMessageDialog(null, "Error ! No SYMBOL ");
            } else if (pins.equalsIgnoreCase("null")) {
                JOptionPane.showMessageDialog(null, "Error ! Pin sequency NULL");
            }
        } else {
            JOptionPane.showMessageDialog(null, "Error ! No highlighted texts in comment.");
        }

    }
}
