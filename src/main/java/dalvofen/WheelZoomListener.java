package dalvofen;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Wheel events are handed to the canvas, and a repaint follows each one so the view updates at
 * once.
 */
final class WheelZoomListener implements MouseWheelListener {

    private FootprintCanvas canvas;

    /**
     * Constructor. Keeps the canvas that receives the wheel events
     * 
     */
    WheelZoomListener(FootprintCanvas objPanel) {
        this.canvas = objPanel;
    }

    /**
     * Refreshes screen when mousewheel is scrolled
     *
     * @param e - MouseWheelEvent passed through
     */
    @Override
    public final void mouseWheelMoved(MouseWheelEvent e) {
        this.canvas.handleWheel(e);
        this.canvas.repaint();
    }
}
