package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import PCB.BoardUtils;
import PCB.PartLibraryIo;
import welriren.PartEntry;

final class EarthListener implements ActionListener {
	private SCH frame;

	EarthListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	
	public final void actionPerformed(ActionEvent e) {
		try {
			final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
			// Any failure while reading or loading EARTH, including a missing library, shows the
			// missing-library error.
			final PartEntry part = PartLibraryIo.readComponent(frame.libraryDir, frame.defaultLibraryPath,
					"EARTH");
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
