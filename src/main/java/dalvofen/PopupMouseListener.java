package dalvofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the full path of the selected package in a popup. Both press and release are checked,
 * because the popup trigger event differs by platform.
 */
final class PopupMouseListener extends MouseAdapter {
	private FootprintChooserDialog dialog;

	PopupMouseListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			FootprintChooserDialog.showPackagePopup(this.dialog, e);
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			FootprintChooserDialog.showPackagePopup(this.dialog, e);
		}
	}
}
