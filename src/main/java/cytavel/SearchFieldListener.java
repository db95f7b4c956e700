/*
 * Runs when Enter is pressed in the selection dialog's search field. Only text that exactly
 * matches a list label is acted on. It is selected in the list, and each drawing or symbol item
 * whose rebuilt label equals it gets a flag set, while that flag is cleared on all others in its
 * group. The labels are rebuilt in the formats used by SelectionDialog.populateList, so both must
 * change together. The drawing is marked modified when anything matched.
 */
package cytavel;

final class SearchFieldListener implements java.awt.event.ActionListener {
    private common.Drawing data;
    private SelectionDialog dialog;

    SearchFieldListener(SelectionDialog dialog, common.Drawing data) {
        this.dialog = dialog;
        this.data = data;
    }

    public final void actionPerformed(java.awt.event.ActionEvent e) {
        String s = dialog.searchField.getText();
        // Partial text matches nothing: "Ref R" will not find "Ref R1".
        if(dialog.listModel.contains(s)) {
            // When this changes the JList selection, it fires the SelectionDialogListener that
            // SelectionDialog registers. That listener repeats the marking, sets the mode and
            // disposes the dialog.
            dialog.itemList.setSelectedValue(s, true);
            common.PathShape pathItem;
            common.EllipseShape arcItem;
            common.ArcShape ovalItem;
            common.TextLabel labelItem;
            Pin pinItem;
            SymbolItem itemS;
            // This counts matching items, not flag changes, so entering a label that is already
            // marked still sets modified.
            int changed = 0;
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
            for (int j1 = 0;j1 < dialog.data.otherItems.size();j1++){
                ovalItem = dialog.data.otherItems.get(j1);
                if (s.equals("Arc " + Integer.toString(j1))){
                    ovalItem.filled = true;
                    changed++;
                }
                else ovalItem.filled = false;
            }
            // Text groups match by content, so two labels with the same text are both flagged.
            for (int j1 = 0;j1 < dialog.data.textItems.size();j1++){
                labelItem = dialog.data.textItems.get(j1);
                if (s.equals("Text " + labelItem.getText())){
                    labelItem.italic = true;
                    changed++;
                }
                else labelItem.italic = false;
            }
            // Each group has its own label prefix, so one search string can match items in only
            // one group; every other group just has its flags cleared.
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
            // modified is set here but never cleared; SelectionDialog clears it once when the
            // dialog is built.
            if (changed > 0) {
                data.modified = true;
            }
        }
    }
}
