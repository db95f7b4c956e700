/*
 * Handles mouse input on a sheet tab's label. A press selects the tab whose tab component is this
 * label. A double click lays a yellow, borderless text field holding the current label text over
 * the label. The field's TabRenameFocusListener writes the edited text back when focus leaves.
 */
package Jalvonex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

final public class TabLabelMouseListener implements MouseListener {
	/**
	 * Both fields are replaced by the constructor arguments; TabRenameFocusListener reads this
	 * label directly.
	 */
	JLabel label = new JLabel();
	private JTabbedPane tabbedPane = new JTabbedPane();

	public TabLabelMouseListener(SCH schematicWindow, JLabel jLabel,
			JTabbedPane tabpanel) {
		label = jLabel;
		tabbedPane = tabpanel;
	}

	/**
	 * Respond to user interaction by selecting or renaming page tabs
	 */
	public final void mouseClicked(MouseEvent e) {

		if (e.getClickCount() == 2) {
			final JTextField field = new JTextField();
			field.setBorder(null);
			field.setBackground(Color.yellow);
			// The label gets a BorderLayout so the added field fills it and hides the old text.
			label.setLayout(new BorderLayout());
			label.add(field, BorderLayout.CENTER);

			// set the Text
			field.setText(label.getText());
			// Repainting the tabbed pane makes the new field appear at once.
			tabbedPane.repaint();
			field.addFocusListener(new TabRenameFocusListener(this, field));
		}

	}

	/**
	 * Make sure tab is selected on mouse press
	 */
	public final void mousePressed(MouseEvent e) {
		// Tabs are matched by their custom tab component rather than by title, and the loop stops
		// at the first match.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			Component c = tabbedPane.getTabComponentAt(i);
			if (c.equals(label)) {
				tabbedPane.setSelectedIndex(i);
				break;
			}
		}
	}

	public final void mouseReleased(MouseEvent e) {}

	public final void mouseEntered(MouseEvent e) {}

	public final void mouseExited(MouseEvent e) {}

	

}
