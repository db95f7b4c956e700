/*
 * Switches the editor between millimetre and mil units; any choice other than "Unit mm" counts as
 * mil. It changes the snap and unit fields, converts the current grid spacing to thousandths of a
 * millimetre, refills the grid combo with the list for the new unit, and selects an entry close to
 * the old spacing before repainting.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitToggleListener implements ActionListener {
	private DalvoFen frame;

	UnitToggleListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String selectedUnit;
		String gridSpacing;
		int gridStep;
		int valueInMiliInches;
		String selectedGrid;
		double currentValueInMicrons;
		if ((selectedUnit = (String) frame.unitCombo.getSelectedItem()).equals("Unit mm")) {
			DalvoFen.switchSnapToMm(frame);
			frame.canvas.unitSystem = 0;
			frame.unitMode = 0;
			if ((selectedGrid = (String) frame.gridCombo.getSelectedItem()).endsWith("mm")) {
				gridSpacing = selectedGrid.substring(0, selectedGrid.indexOf("mm"));
				// Both units are brought to one scale: "0.5mm" gives 500 and "20mil" gives 508.
				currentValueInMicrons = 1000.0 * Double.parseDouble(gridSpacing);
			} else {
				gridSpacing = selectedGrid.substring(0, selectedGrid.indexOf("mil"));
				currentValueInMicrons = 25.4 * Double.parseDouble(gridSpacing);
			}

			// The refill selects the first added item, and that item stays selected when no entry
			// is larger than the old spacing.
			frame.gridCombo.removeAllItems();

			int j;
			for (j = 0; j < frame.mmValues.size(); ++j) {
				selectedUnit = (String) frame.mmValues.get(j);
				frame.gridCombo.addItem(selectedUnit);
			}

			for (j = 0; j < frame.mmValues.size(); ++j) {
				selectedUnit = (String) frame.mmValues.get(j);
				int mmIndex = selectedUnit.indexOf("mm");
				gridSpacing = selectedUnit.substring(0, mmIndex);
				valueInMiliInches = (int) (1000.0 * Double.parseDouble(gridSpacing));
				// Selects the first millimetre entry strictly larger than the old spacing; for an
				// old spacing of 508, "0.5mm" (500) is passed over in favour of the next larger
				// entry.
				if (valueInMiliInches > currentValueInMicrons) {
					frame.gridCombo.setSelectedIndex(j);
					break;
				}
			}
		} else {
			DalvoFen.switchSnapToMil(frame);
			frame.canvas.unitSystem = 1;
			frame.unitMode = 1;
			if ((selectedGrid = (String) frame.gridCombo.getSelectedItem()).endsWith("mm")) {
				gridSpacing = selectedGrid.substring(0, selectedGrid.indexOf("mm"));
				currentValueInMicrons = 1000.0 * Double.parseDouble(gridSpacing);
			} else {
				gridSpacing = selectedGrid.substring(0, selectedGrid.indexOf("mil"));
				currentValueInMicrons = 25.4 * Double.parseDouble(gridSpacing);
			}

			frame.gridCombo.removeAllItems();

			int i;
			for (i = 0; i < frame.milValues.size(); ++i) {
				selectedUnit = (String) frame.milValues.get(i);
				frame.gridCombo.addItem(selectedUnit);
			}

			for (i = 0; i < frame.milValues.size(); ++i) {
				selectedUnit = (String) frame.milValues.get(i);
				gridStep = selectedUnit.indexOf("mil");
				gridSpacing = selectedUnit.substring(0, gridStep);
				valueInMiliInches = (int) (25.4 * Double.parseDouble(gridSpacing));
				// Selects the entry just before the first one that is larger, so the choice does
				// not exceed the old spacing; a match at index 0 or 1 gives index 0. For example,
				// a first larger entry at index 3 gives index 2.
				if (valueInMiliInches > currentValueInMicrons) {
					if (i > 1) {
						frame.gridCombo.setSelectedIndex(i - 1);
					} else {
						frame.gridCombo.setSelectedIndex(0);
					}
					break;
				}
			}
		}

		frame.canvas.repaint();
	}
}
