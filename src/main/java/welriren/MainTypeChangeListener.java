/*
 * Reacts to a change of main type by reloading the sub-type combo with that section's items from
 * the install library, sorted. For the type "Resistor", it also puts a new resistor parameter
 * panel into the frame's bottom split.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

/** Action listener for MainTypeChangeListener. */
final class MainTypeChangeListener implements ActionListener {
	private LibraryBrowserFrame frame;

	/**
	 * Constructs MainTypeChangeListener.
	 * 
	 * @param libraryBrowserFrame
	 *            value.
	 */
	MainTypeChangeListener(LibraryBrowserFrame libraryBrowserFrame) {
		frame = libraryBrowserFrame;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		ArrayList tmpList;
		String mainType;
		// A null selection, for example while the combo is empty, skips all work.
		if ((mainType = (String) frame.mainTypeCombo.getSelectedItem()) != null) {
			try {
				frame.subTypeCombo.removeAllItems();
			} catch (Exception ex) {
			}
			String libPath = common.CadUtils.readInstallLibraryPath();
			tmpList = PCB.PartLibraryIo.readSectionItems(libPath,
					mainType);
			Collections.sort(tmpList);
			for (int i = 0; i < tmpList.size(); i++) {
				frame.subTypeCombo.addItem(tmpList.get(i));
			}
			// The match ignores case. Any other main type leaves the current bottom component in
			// place.
			if (mainType.equalsIgnoreCase("Resistor")) {
				ResistorParamPanel panel = new ResistorParamPanel();
				frame.splitPane.setBottomComponent(panel);
				// Reset to 120 because the frame constructor uses the same top height for the
				// split.
				frame.splitPane.setDividerLocation(120);
			}
		}
	}
}
