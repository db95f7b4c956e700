/*
 * Responds to a change in the frame's layer combo. The chosen layer name reorders the swatch list
 * and becomes the current layer index on both the frame and the canvas, and then the draw buttons
 * are refreshed.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActiveLayerListener implements ActionListener {
	private DalvoFen frame;

	ActiveLayerListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String comboText = (String) frame.layerCombo.getSelectedItem();
		// A null selection, as from an empty combo, changes nothing.
		if (comboText != null) {
			DalvoFen.reorderLayers(frame.layerSwatches, comboText);
			frame.currentLayer = PCB.BoardUtils.indexOfLayerName(comboText);
			frame.canvas.activeLayer = frame.currentLayer;
			frame.canvas.items = frame.layerSwatches;
			DalvoFen.updateDrawButtons(frame);
		}
	}
}
