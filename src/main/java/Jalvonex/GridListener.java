/*
 * Reads the grid combo's selected item and takes its text after the first five characters as a
 * whole number. It then sets that number as the grid step of the selected sheet panel and repaints
 * it.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GridListener implements ActionListener {
	private SCH frame;

	GridListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			final String selection = (String) frame.gridCombo.getSelectedItem();
			// For example, an item of five prefix characters then 25 gives a grid of 25. A null
			// item, a shorter text or a non-number ends in the catch below.
			final String value = selection.substring(5, selection.length());
			final int grid = Integer.parseInt(value);
			final SchematicPanel panel = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
			panel.setGridStep(grid);
			panel.repaint();
		}
		catch (Exception x) {
			System.out.println("Grid action error");
		}
	}
}
