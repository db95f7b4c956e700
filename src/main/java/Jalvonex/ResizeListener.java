/*
 * Handles resizing of the main window by asking the frame to adjust its divider. Move, show and
 * hide events are ignored.
 */
package Jalvonex;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeListener implements ComponentListener {
	private SCH frame;

	ResizeListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to resizing of the main window
	 */
	public final void componentResized(ComponentEvent e) {
		
		frame.adjustDivider();
	}

	public final void componentMoved(ComponentEvent e) {
	}

	public final void componentShown(ComponentEvent e) {
	}

	public final void componentHidden(ComponentEvent e) {
	}

	

}
