/*
 * Keeps the parent frame's dividers in step with its size: each resize calls updateDividers, while
 * move, show and hide events are ignored.
 */
package cytavel;

final class ResizeListener implements java.awt.event.ComponentListener {
    private CytaVel ParentFrame;
    ResizeListener(CytaVel parent) {
        ParentFrame = parent;
    }
    public final void componentResized(java.awt.event.ComponentEvent e) {
        ParentFrame.updateDividers();
    }
    public final void componentMoved(java.awt.event.ComponentEvent e) {
    }
    public final void componentShown(java.awt.event.ComponentEvent e) {
    }
    public final void componentHidden(java.awt.event.ComponentEvent e) {
    }
}
