/*
 * Opens the owner's package popup menu on the platform's popup trigger. Both press and release are
 * checked because platforms differ on which of the two events reports isPopupTrigger.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PackagePopupMouseListener extends MouseAdapter {
	private DatasheetChooserDialog owner;
	PackagePopupMouseListener(DatasheetChooserDialog r) {
		super();
		this.owner = r;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			DatasheetChooserDialog.showPopupMenu(owner, e);
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			DatasheetChooserDialog.showPopupMenu(owner, e);
		}
	}
}
