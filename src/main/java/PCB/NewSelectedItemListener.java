package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewSelectedItemListener implements ActionListener {
	private MainFrame frame;

	NewSelectedItemListener(MainFrame stage) {
		this.frame = stage;
	}

	public final void actionPerformed(ActionEvent event) {	
		final String selectedLayer = (String) frame.layerCombo.getSelectedItem();
		// With a layer selected, the current shape becomes a new ellipse before the layer name and
		// 20 go to accessor1700.
		if (selectedLayer != null) {
			frame.canvas.currentShape = new common.EllipseShape();			
			MainFrame.accessor1700(frame, selectedLayer, 20);
		}
	}
}
