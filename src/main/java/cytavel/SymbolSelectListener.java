package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SymbolSelectListener implements ActionListener{
private PartEditPanel panel;
SymbolSelectListener(PartEditPanel panelA){
super();
this.panel=panelA;
}
/**
 * Invoked when an action occurs.
 * @param e
 */
public final void actionPerformed(final ActionEvent e) {
// index selection of gates
panel.symbol.rotation=panel.gateCombo.getSelectedIndex();
}
}
