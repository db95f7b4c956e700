/*
 * Shows the library chooser's popup when a mouse press or release is the popup trigger; both are
 * checked because platforms differ in which one triggers.
 */
package cytavel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseListener extends MouseAdapter
 {
 private LibraryChooser dialog;
 PopupMouseListener(LibraryChooser dialog) {super(); this.dialog = dialog;}
 public final void mousePressed(MouseEvent e) {if (e.isPopupTrigger()) {LibraryChooser.showPopup(dialog, e);}}
 public final void mouseReleased(MouseEvent e) {if (e.isPopupTrigger()) {LibraryChooser.showPopup(dialog, e);}}
 }
