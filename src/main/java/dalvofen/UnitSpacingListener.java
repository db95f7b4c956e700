/*
 * Turns the grid combo's text into a canvas grid step in thousandths of a millimetre. Text ending
 * in "mm" or "mil" sets the step; any other text, or no selection, only repaints.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitSpacingListener implements ActionListener {
	private DalvoFen frame;

	UnitSpacingListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String comboText = (String) frame.gridCombo.getSelectedItem();
		if (comboText != null) {
			int mmIndex;
			if (comboText.endsWith("mm")) {
				mmIndex = comboText.indexOf("mm");
				double mmValue = Double.parseDouble(comboText.substring(0, mmIndex));
				// "0.5mm" gives 0.5 × 1000 = 500.
				int gridStep = (int) (1000.0 * mmValue);
				frame.canvas.setGridStep(gridStep);
			} else if (comboText.endsWith("mil")) {
				mmIndex = comboText.indexOf("mil");
				double mmValue = Double.parseDouble(comboText.substring(0, mmIndex));
				// The mil count is rounded first, with halves going to the even neighbour: "25mil"
				// gives 635 and "12.5mil" gives 25.4 × 12 = 304.8, which is truncated to 304.
				int gridStep = (int) (25.4 * Math.rint(mmValue));
				frame.canvas.setGridStep(gridStep);
			}
		}

		frame.canvas.repaint();
	}
}
