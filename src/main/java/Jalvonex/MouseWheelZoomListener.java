package Jalvonex;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Forwards mouse-wheel events to the schematic panel and repaints it.
 */
final class MouseWheelZoomListener implements MouseWheelListener {
    private SchematicPanel canvas;

    MouseWheelZoomListener(SchematicPanel canvas) {
        this.canvas = canvas;
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent event) {
        // The repaint comes after handleWheel so the panel redraws with whatever state that call
        // changed.
        this.canvas.handleWheel(event);
        this.canvas.repaint();
    }
}
