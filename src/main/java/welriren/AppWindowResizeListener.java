/*
 * Reacts only to resize events, which it relays to the application's layoutComponents so the
 * components are laid out for the new size. Move, show and hide events do nothing.
 */
package welriren;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class AppWindowResizeListener implements ComponentListener {
    private WelrirenApp app;

    AppWindowResizeListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        this.app.layoutComponents();
    }

    @Override
    public final void componentMoved(ComponentEvent event) {
    }

    @Override
    public final void componentShown(ComponentEvent event) {
    }

    @Override
    public final void componentHidden(ComponentEvent event) {
    }
}
