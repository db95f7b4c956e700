/*
 * Opens the editor's library popup on the platform's popup gesture, checking both press and
 * release because platforms differ on which of the two is the trigger.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseListener extends MouseAdapter {
    private ManufacturerEditor owner;
    
    PopupMouseListener(ManufacturerEditor mainFrime) {owner = mainFrime;}
    
    public final void mousePressed(MouseEvent event) {
        if (event.isPopupTrigger()) {owner.showLibraryPopup(event);}
    }
    
    public final void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {owner.showLibraryPopup(event);}
    }
    
}
