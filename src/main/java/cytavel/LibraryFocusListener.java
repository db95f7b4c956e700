/*
 * Keeps a PartEditPanel's symbol in step with two text fields: gaining focus copies refField into
 * every type text, and losing focus copies nameField into every part name.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class LibraryFocusListener implements FocusListener{
private PartEditPanel panel;

LibraryFocusListener(PartEditPanel panelA){
super();
this.panel=panelA;
}
public final void focusGained(FocusEvent e) {
String s=panel.refField.getText();
PCB.BoardUtils.setAllTypeTexts(panel.symbol, s);
}
public final void focusLost(FocusEvent e) {
String s=panel.nameField.getText();
PCB.BoardUtils.setAllPartNames(panel.symbol, s);
}
}
