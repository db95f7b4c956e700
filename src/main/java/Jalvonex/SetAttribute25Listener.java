package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class SetAttribute25Listener implements ActionListener {
	private SCH frame;

	SetAttribute25Listener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	
	public final void actionPerformed(ActionEvent e) {
		final String action = (String) frame.attributeCombo.getSelectedItem();
		final SchematicPanel editor = (SchematicPanel) frame.tabbedPane.getSelectedComponent();
		// Unlike the other attribute listeners, selectPage runs here before the path fields are
		// replaced.
		editor.selectPage(25, action);
		editor.signalPath = new PathShape();
		editor.signalPath.hitRadius = 5;
		editor.signalPath = new PathShape();
	}

	

}
