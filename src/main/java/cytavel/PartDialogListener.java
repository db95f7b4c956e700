/*
 * Forwards every action from its source to PartEditPanel.refVisibleChanged for the panel it was
 * built with.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PartDialogListener implements ActionListener{
private PartEditPanel panel;
PartDialogListener(PartEditPanel panelA){
super();
this.panel=panelA;
}
/**
 * Invoked when an action occurs.
 * @param e
 */
public final void actionPerformed(final ActionEvent e) {
PartEditPanel.refVisibleChanged(panel);
}
}
