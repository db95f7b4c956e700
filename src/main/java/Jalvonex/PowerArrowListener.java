package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import PCB.BoardUtils;
import PCB.PartLibraryIo;
import welriren.PartEntry;

final class PowerArrowListener implements ActionListener {
	private SCH frame;

	PowerArrowListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */

	public final void actionPerformed(ActionEvent e) {
		// read in the Vcc arrow symbol
		try {
			// An empty library path is reported before any read is attempted.
			if (frame.libraryDir.length() == 0) {
				BoardUtils.showMissingLibraryError(frame.defaultLibraryPath);
				return;
			}
			final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
			final PartEntry part = PartLibraryIo.readComponent(frame.libraryDir, frame.defaultLibraryPath,
					"VCC_arrow");
			PartLibraryIo.loadSymbol(frame.libraryDir, "", part);
			BoardUtils.getMaxIdByName(part.footprint, part.name);

			if (part.footprint != null) {
				// Appending 1 gives the first reference name, so a footprint named X becomes X1.
				BoardUtils.setNameAndIndex(part, (part.footprint.name + "1"));
				editor.selectPart(part);
			}
		}
		catch (Exception x) {
			BoardUtils.showMissingLibraryError(frame.defaultLibraryPath);
		}
	}

}
