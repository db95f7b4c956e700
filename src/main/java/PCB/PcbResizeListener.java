package PCB;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Only resize events are handled, forwarding to MainWindow.adjustDivider. Move, show and hide events
 * are ignored.
 */
final class PcbResizeListener implements ComponentListener {
	private MainWindow frame;

	PcbResizeListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void componentResized(ComponentEvent evt) {
		MainWindow.adjustDivider(frame);
	}

	public final void componentMoved(ComponentEvent arg0) {
	}

	public final void componentShown(ComponentEvent arg0) {
	}

	public final void componentHidden(ComponentEvent arg0) {
	}
}
