/*
 * Shows the owner's package popup on a popup-trigger mouse event. Both press and release are
 * checked because platforms differ in which of the two reports the trigger.
 */
package dalvofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AutoBuildPopupAdapter extends MouseAdapter {
   private AutoBuild owner;

   AutoBuildPopupAdapter(AutoBuild autoBuild) {
      this.owner = autoBuild;
   }

   @Override
   public final void mousePressed(MouseEvent mouseevent) {
      if (mouseevent.isPopupTrigger()) {
         AutoBuild.showPackagePopup(this.owner, mouseevent);
      }

   }

   @Override
   public final void mouseReleased(MouseEvent mouseevent) {
      if (mouseevent.isPopupTrigger()) {
         AutoBuild.showPackagePopup(this.owner, mouseevent);
      }

   }
}
