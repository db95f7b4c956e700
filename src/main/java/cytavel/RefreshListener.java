package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates the action to the panel's refreshTree and holds no state of its own.
 */
final class RefreshListener implements ActionListener{
private PartEditPanel panel;
RefreshListener(PartEditPanel panelA){
super();
this.panel=panelA;
}

/**
 * Invoked when an action occurs.
 * @param e
 */
public final void actionPerformed(final ActionEvent e) {
panel.refreshTree();
}
}
