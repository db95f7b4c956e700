/*
 * Applies the paper size chosen in the paper combo to the selected sheet panel. It stores both the
 * size name and the page bounds BoardUtils returns for it, then repaints.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import PCB.BoardUtils;

final class PaperListener implements ActionListener {
	private SCH frame;

	PaperListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		try {
			final String paper = (String) frame.paperCombo.getSelectedItem();
			// A null selection, such as an empty combo, leaves the panel unchanged.
			if (paper != null) {
				final SchematicPanel panel = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
				panel.paperSize = paper;
				panel.pageRect = BoardUtils.getPaperBounds(paper);
				panel.repaint();
			}

		}
		catch (Exception x) {
			// Any failure, such as no selected sheet, only prints this message.
			System.out.println("Paper action error");
		}
		
	}

}
