package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SmdRectPadAction implements ActionListener {
	private DalvoFen frame;

	SmdRectPadAction(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Layer 19 is set first, so the combo, the two frame calls and the canvas all use that
		// layer before the rectangular SMD pad is prepared.
		frame.currentLayer = 19;
		String comboText = PCB.BoardUtils.getLayerNameByIndex(frame.currentLayer);
		frame.layerCombo.setSelectedItem(comboText);
		DalvoFen.reorderLayers(frame.layerSwatches, comboText);
		frame.canvas.activeLayer = frame.currentLayer;
		DalvoFen.updateDrawButtons(frame);
		frame.canvas.newSmdRectPad();
	}
}
