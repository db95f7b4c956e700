/*
 * Recomputes the editor's divider positions whenever the watched component is resized; moves,
 * shows and hides do nothing.
 */
package cytavel;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class CanvasResizeListener implements ComponentListener
 {
 private CytaVel editor;
 CanvasResizeListener(CytaVel editor) {super(); this.editor = editor;}
 public final void componentResized(ComponentEvent e) {editor.updateDividers();}
 public final void componentMoved(ComponentEvent e) {}
 public final void componentShown(ComponentEvent e) {}
 public final void componentHidden(ComponentEvent e) {}
 }
