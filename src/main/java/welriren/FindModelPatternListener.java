/*
 * Looks up a stored SPICE pin sequence for the application's current part and writes it into both
 * the pin-sequence field and the part. Records loaded from the database path are keyed by
 * componentType:symbolName. For a key that matches ignoring case, the first stored pair whose
 * second text, with its line end trimmed, occurs in the lower-cased model path supplies its first
 * text as the result. A missing part, model or symbol is reported in that order.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import PCB.BoardUtils;

final class FindModelPatternListener implements ActionListener {
    private WelrirenApp app;

    FindModelPatternListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String result = "";
        if (this.app.currentPart != null && this.app.currentPart.spiceModel != null && this.app.currentPart.symbol != null) {
            String databasePath = this.app.databaseInfo.text;
            String type = this.app.currentPart.componentType;
            String model = this.app.currentPart.symbolName;
            Map data = BoardUtils.loadPinSequences(databasePath);
            String spice = BoardUtils.buildPinPath(this.app.currentPart.spiceModel).toLowerCase();
            // Example: type R and symbol RES give the key R:RES, which also matches a record keyed
            // r:res.
            String key = type + ":" + model;
            Iterator iterator = data.keySet().iterator();

            // The labelled break leaves both loops at the first match, so records and pairs
            // earlier in iteration order take precedence over later ones.
            search:
            while (iterator.hasNext()) {
                String recordKey = (String) iterator.next();
                if (key.equalsIgnoreCase(recordKey)) {
                    ArrayList<StringPair> pairs = (ArrayList) data.get(recordKey);

                    for (int i = 0; i < pairs.size(); ++i) {
                        StringPair entry = pairs.get(i);
                        // loadPinSequences ends the stored model text with a newline.
                        if (spice.contains(BoardUtils.trimLineEnd(entry.second).toLowerCase())) {
                            result = entry.first;
                            break search;
                        }
                    }
                }
            }

            if (result.length() > 0) {
                this.app.pinSequenceField.setText(result);
                this.app.currentPart.spicePinSequence = result;
                JOptionPane.showMessageDialog(null, "Done !");
            } else {
                JOptionPane.showMessageDialog(null, "Fail ! No pattern found");
            }
        } else if (this.app.currentPart == null) {
            JOptionPane.showMessageDialog(null, "Error ! NULL part");
        } else if (this.app.currentPart.spiceModel == null) {
            JOptionPane.showMessageDialog(null, "Error ! SPICE Model NULL");
        } else if (this.app.currentPart.symbol == null) {
            JOptionPane.showMessageDialog(null, "Error ! SYMBOL NULL");
        }

    }
}
