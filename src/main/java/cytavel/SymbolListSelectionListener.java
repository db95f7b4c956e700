/*
 * Loads the symbol named by the list selection from the selected library and package into the
 * preview. It fills the gate combo with one entry per part across all layers, numbered from 0 as
 * "index : prefix". The first part of the first layer is then selected, marked to show its value
 * and displayed. Clearing the selection sets currentSymbol to null, so OK adds nothing and the
 * gate combo does nothing.
 */
package cytavel;

import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import common.CadUtils;

final class SymbolListSelectionListener implements ListSelectionListener {

    private SymbolEditDialog a;

    SymbolListSelectionListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        int j, h;
        String name;
        // Events fired while the selection is still changing are skipped, so the symbol is read
        // once per settled selection.
        if (!event.getValueIsAdjusting()) {
            if ((name = (String) a.symbolList.getSelectedValue()) != null) {
                a.selection.symbolName = name;
                a.selection.packagePath = CadUtils.getSelectedLabelText(a.packageCombo);
                a.currentSymbol = PCB.SymbolLibraryIo.searchSymbol(a.selection.packagePath, a.selection.libraryName, a.selection.symbolName);
                if (a.currentSymbol != null) {
                    a.gateCombo.removeAllItems();
                    int count = -1;
                    for (j = 0; j < a.currentSymbol.layers.size(); j++) {
                        SymbolLayer layer = (SymbolLayer) a.currentSymbol.layers.get(j);
                        ArrayList graphics = layer.parts;
                        for (h = 0; h < graphics.size(); h++) {
                            SymbolGraphic graphic = (SymbolGraphic) graphics.get(h);
                            count++;
                            a.gateCombo.addItem(Integer.toString(count) + " : " + graphic.prefix);
                        }
                    }
                    if (a.gateCombo.getItemCount() > 0) {
                        a.gateCombo.setSelectedIndex(0);
                        // The first gate is shown here as well; during construction
                        // ShowGateListener is not yet attached, so the combo selection alone would
                        // not show it.
                        SymbolLayer layer = (SymbolLayer) a.currentSymbol.layers.get(0);
                        SymbolGraphic graphic = (SymbolGraphic) layer.parts.get(0);
                        graphic.showValue = true;
                        PCB.BoardUtils.selectOnlyAt(a.currentSymbol, 0, 0);
                        a.symbolPanel.setSchematic(a.currentSymbol, graphic);
                        a.symbolPanel.repaint();
                    }
                } else {
                    a.symbolPanel.schematic = null;
                    a.symbolPanel.repaint();
                }
                a.symbolPanel.repaint();
            } else {
                a.currentSymbol = null;
                a.symbolPanel.schematic = null;
                a.symbolPanel.repaint();
                a.symbolPanel.repaint();
            }
        }
    }
}
