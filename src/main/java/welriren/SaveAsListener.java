package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener for SaveAsListener. */
final class SaveAsListener implements ActionListener {
	/**
	 * Constructs SaveAsListener.
	 * 
	 * @param libraryBrowserFrame
	 *            value.
	 */
	SaveAsListener(LibraryBrowserFrame libraryBrowserFrame) {
	}

	/**
	 * Performs action.
	 * 
	 * @param event
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
	}
}
