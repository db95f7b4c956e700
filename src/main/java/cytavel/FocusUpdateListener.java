/*
 * Calls the editor's applyGridField both when the watched component gains focus and when it loses
 * it.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusUpdateListener implements FocusListener
 {
 private CytaVel editor;
 FocusUpdateListener(CytaVel editor) {super(); this.editor = editor;}
 public final void focusGained(FocusEvent e) {editor.applyGridField();}
 public final void focusLost(FocusEvent e) {editor.applyGridField();}
 }
