/*
 * Shows the owner dialog's package popup when a mouse press or release is the platform's popup
 * trigger. Both events are checked because platforms differ on which one triggers a popup.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OwnerPopupMouseListener extends MouseAdapter {
    private WelriRenDialog owner;

    OwnerPopupMouseListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            WelriRenDialog.showPackagePopup(this.owner, e);
        }

    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            WelriRenDialog.showPackagePopup(this.owner, e);
        }

    }
}
