package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the part popup menu on popup-trigger mouse events.
 */
final class PopupMouseAdapter extends MouseAdapter {
	private AutoBuildPart part;

	/**
	 * Constructs PopupMouseAdapter.
	 * 
	 * @param autoPart
	 *            value.
	 */
	PopupMouseAdapter(AutoBuildPart autoPart) {
		super();
		part = autoPart;
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 * 
	 * @param e
	 *            the options.
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		// Both press and release are checked because platforms differ in which of the two reports
		// the popup trigger.
		if (e.isPopupTrigger()) {
			AutoBuildPart.showPopupMenu(part, e);
		}
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 * 
	 * @param e
	 *            the options.
	 */
	@Override
	public final void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			AutoBuildPart.showPopupMenu(part, e);
		}
	}
}
