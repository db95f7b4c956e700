package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseListener2 extends MouseAdapter {
	private PackageSetupFrame owner;
	PopupMouseListener2(PackageSetupFrame r) {
		super();
		this.owner = r;
	}

	/**
	 * Both press and release are checked because platforms differ in which one is the popup
	 * trigger.
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			PackageSetupFrame.showPopupMenu(owner, e);
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			PackageSetupFrame.showPopupMenu(owner, e);
		}
	}
}
