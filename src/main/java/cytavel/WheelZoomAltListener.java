/*
 * Mouse wheel listener that passes each wheel event to the canvas's handleWheel and then repaints
 * the canvas.
 */
package cytavel;

/** Forwards mouse wheel events to the canvas */
final class WheelZoomAltListener implements java.awt.event.MouseWheelListener {
    private SchematicEditor Canvas;
    WheelZoomAltListener(SchematicEditor canvas) {
        Canvas = canvas;
    }
    public final void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
        Canvas.handleWheel(e);
        Canvas.repaint();
    }
}
