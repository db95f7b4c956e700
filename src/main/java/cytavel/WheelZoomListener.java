/*
 * Forwards each mouse wheel event to the canvas's handleWheel, then repaints so the result shows
 * at once.
 */
package cytavel;

/** Forwards mouse wheel events to the canvas */
final class WheelZoomListener implements java.awt.event.MouseWheelListener {
    private SchematicEditor Canvas;
    WheelZoomListener(SchematicEditor canvas) {
        Canvas = canvas;
    }
    public final void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
        Canvas.handleWheel(e);
        Canvas.repaint();
    }
}
