/*
 * Turns the SPICE runner's result messages into node voltages and passes them to the labels on
 * every sheet. Each message whose label starts with v adds a "node,volts" string, using the first
 * value of that message.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import sim.SiUnits;

final class UpdateVoltagesListener implements ActionListener {
	private SCH frame;

	UpdateVoltagesListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	public final void actionPerformed(ActionEvent e) {
		final ArrayList messages = frame.spiceRunner.messages;
		final ArrayList results = new ArrayList();
		for (int i = 0; i < messages.size(); i++) {
			final String label = ((SiUnits) messages.get(i)).label;
			final String value = (String) ((SiUnits) messages.get(i)).values.get(0);
			if (label.startsWith("v")) {
				final String volts = SiUnits.formatVolts(Double.parseDouble(value));
				// The node name runs from the third character to the first closing parenthesis.
				// For a label v(out) with value 1.5, the entry is out, a comma, then the text
				// formatVolts gives for 1.5.
				String node = label.substring(2);
				int ij = node.indexOf(")");
				// Labels without a closing parenthesis are skipped.
				if (ij < 0) {
					continue;
				}
				node = node.substring(0, ij);
				results.add(node + "," + volts);
			}
		}
		//load voltages in labels
		for (int i = 0; i < frame.sheetTabs.getTabCount(); i++) {
			final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getComponentAt(i);
			final Map pages = editor.pages;
			// The key is not used, so loadLabels gets the same full list once for each entry in
			// pages.
			for (final Object key : pages.keySet()) {
				editor.loadLabels(results);
			}
		}
	}

	

}
