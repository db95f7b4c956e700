package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawCircleListener implements ActionListener {
	private MainWindow frame;

	DrawCircleListener(MainWindow stage) {
		this.frame = stage;
	}

	public final void actionPerformed(ActionEvent event) {	
		final String selectedLayer = (String) frame.layerCombo.getSelectedItem();
		// With a layer selected, the current shape becomes a new ellipse before the layer name and
		// 20 go to startDrawing.
		if (selectedLayer != null) {
			frame.canvas.pendingCircle = new common.EllipseShape();			
			MainWindow.startDrawing(frame, selectedLayer, 20);
		}
	}
}
