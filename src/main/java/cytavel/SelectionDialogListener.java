/*
 * Reacts to a pick in the selection dialog's list. The chosen label is compared with labels
 * rebuilt from each drawing group and symbol list, in the formats of SelectionDialog.populateList.
 * The matching item gets a flag set (hovered, selected, filled or italic, depending on the group),
 * and all others lose it. The drawing is then marked modified if anything matched, the canvas is
 * repainted, the settings mode is set to 397 and the dialog is disposed, so a single pick ends the
 * dialog.
 */
package cytavel;

final class SelectionDialogListener implements javax.swing.event.ListSelectionListener {
    private common.Drawing data;
    private SchematicEditor Canvas;
    private common.DrawSettings settings;
    private SelectionDialog dialog;

    SelectionDialogListener(SelectionDialog dialog, common.Drawing data, SchematicEditor canvas, common.DrawSettings s) {
        this.dialog = dialog;
        this.data = data;
        Canvas = canvas;
        settings = s;
    }

    public final void valueChanged(javax.swing.event.ListSelectionEvent e) {
        String s = (String)dialog.itemList.getSelectedValue();
        // A cleared selection yields null; returning here leaves every flag, and the dialog, as
        // they were.
        if (s == null) return;
        common.PathShape pathItem;
        common.EllipseShape arcItem;
        common.ArcShape ovalItem;
        common.TextLabel labelItem;
        Pin pinItem;
        SymbolItem itemS;
        // This counts matches: if two texts share the label "Text A", both are flagged and changed
        // reaches 2.
        int changed = 0;
        // pinItems entries are matched by index, since their labels carry it, and use the hovered
        // flag.
        for (int j1 = 0;j1 < dialog.data.pinItems.size();j1++){
            pathItem = dialog.data.pinItems.get(j1);
            if (s.equals("Polygon/Line " + Integer.toString(j1))){
                pathItem.hovered = true;
                changed++;
            }
            else pathItem.hovered = false;
        }
        for (int j1 = 0;j1 < dialog.data.viaItems.size();j1++){
            arcItem = dialog.data.viaItems.get(j1);
            if (s.equals("Circle " + Integer.toString(j1))){
                arcItem.selected = true;
                changed++;
            }
            else arcItem.selected = false;
        }
        // otherItems, labelled "Arc", use the filled flag as their marker.
        for (int j1 = 0;j1 < dialog.data.otherItems.size();j1++){
            ovalItem = dialog.data.otherItems.get(j1);
            if (s.equals("Arc " + Integer.toString(j1))){
                ovalItem.filled = true;
                changed++;
            }
            else ovalItem.filled = false;
        }
        for (int j1 = 0;j1 < dialog.data.textItems.size();j1++){
            labelItem = dialog.data.textItems.get(j1);
            if (s.equals("Text " + labelItem.getText())){
                labelItem.italic = true;
                changed++;
            }
            else labelItem.italic = false;
        }
        // Pin name, number, ref, part name and attribute texts are all marked through italic on
        // the item's text label, so only the label prefix keeps these groups apart.
        for (int j1 = 0;j1 < dialog.lists.pinNames.size();j1++){
            itemS = (SymbolItem)dialog.lists.pinNames.get(j1);
            labelItem = itemS.text;
            if (s.equals("PinName " + labelItem.getText())){
                labelItem.italic = true;
                changed++;
            }
            else labelItem.italic = false;
        }
        for (int j1 = 0;j1 < dialog.lists.pinNumbers.size();j1++){
            itemS = (SymbolItem)dialog.lists.pinNumbers.get(j1);
            labelItem = itemS.text;
            if (s.equals("PinNo " + labelItem.getText())){
                labelItem.italic = true;
                changed++;
            }
            else labelItem.italic = false;
        }
        for (int j1 = 0;j1 < dialog.lists.pins.size();j1++){
            pinItem = (Pin)dialog.lists.pins.get(j1);
            // Pins match by their number text: "Pin 3" flags every pin whose number reads "3".
            if (s.equals("Pin " + pinItem.numberText.getText())){
                pinItem.selected = true;
                changed++;
            }
            else pinItem.selected = false;
        }
        for (int j1 = 0;j1 < dialog.lists.refs.size();j1++){
            itemS = (SymbolItem)dialog.lists.refs.get(j1);
            labelItem = itemS.text;
            if (s.equals("Ref " + labelItem.getText())){
                labelItem.italic = true;
                changed++;
            }
            else labelItem.italic = false;
        }
        for (int j1 = 0;j1 < dialog.lists.partNames.size();j1++){
            itemS = (SymbolItem)dialog.lists.partNames.get(j1);
            labelItem = itemS.text;
            if (s.equals("PartName " + labelItem.getText())){
                labelItem.italic = true;
                changed++;
            }
            else labelItem.italic = false;
        }
        for (int j1 = 0;j1 < dialog.lists.attributes.size();j1++){
            itemS = (SymbolItem)dialog.lists.attributes.get(j1);
            labelItem = itemS.text;
            if (s.equals("Attribut " + labelItem.getText())){
                labelItem.italic = true;
                changed++;
            }
            else labelItem.italic = false;
        }
        if (changed > 0){
            data.modified = true;
        }
        Canvas.repaint();
        // Mode 397 is set on the shared settings before the dialog is disposed.
        settings.mode = 397;
        // Disposing from inside the listener closes the modal dialog, which lets a caller blocked
        // on it continue.
        dialog.dispose();
    }

}
