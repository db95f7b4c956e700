/*
 * Shows the gate chosen in the gate combo. It walks the current symbol's layers and their parts in
 * order, counting from 0, the same numbering SymbolListSelectionListener uses to fill the combo.
 * For example, with layers of 2 and 3 parts, combo index 3 is layer 1, part 1.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ShowGateListener implements ActionListener {

    private SymbolEditDialog a;

    ShowGateListener(SymbolEditDialog editDialog) {
        this.a = editDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int j, k;
        if (a.currentSymbol != null) {
            int index = a.gateCombo.getSelectedIndex();
            int count = -1;
            SymbolLayer layer;
            ArrayList graphics;
            SymbolGraphic graphic;
            for (k = 0; k < a.currentSymbol.layers.size(); k++) {
                layer = (SymbolLayer) a.currentSymbol.layers.get(k);
                graphics = layer.parts;
                for (j = 0; j < graphics.size(); j++) {
                    graphic = (SymbolGraphic) graphics.get(j);
                    count++;
                    // The break leaves only the inner loop; the outer loop goes on, but count is
                    // then past index, so no later part matches.
                    if (count == index) {
                        PCB.BoardUtils.selectOnlyAt(a.currentSymbol, k, j);
                        graphic.showValue = true;
                        a.symbolPanel.setSchematic(a.currentSymbol, graphic);
                        break;
                    }
                }
            }
            a.symbolPanel.repaint();
        }
    }
}
