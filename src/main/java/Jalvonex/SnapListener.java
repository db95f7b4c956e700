/*
 * Reads the snap combo's selected item and takes its text after the first five characters as a
 * whole number. It then sets that number as the snap size of the selected sheet panel and repaints
 * it.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SnapListener implements ActionListener {
	private SCH frame;

	SnapListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			final String selection = (String) frame.snapCombo.getSelectedItem();
			// For example, five prefix characters then 10 gives a snap of 10. A null item, a
			// shorter text or a non-number ends in the catch below.
			final String value = selection.substring(5, selection.length());
			final int snap = Integer.parseInt(value);
			final SchematicPanel panel = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
			panel.setSnapSize(snap);
			panel.repaint();
		}
		catch (Exception x) {
			System.out.println("Snap action error");
		}
	}
}
