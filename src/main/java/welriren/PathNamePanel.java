package welriren;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the folder and file name of one link of a part (symbol, footprint, spice, 3D or
 * datasheet). The owner sets folder and fileName, then calls refresh. The settings are the
 * dialog's and are not read here.
 */
public final class PathNamePanel extends JPanel {
	private JLabel folderLabel = new JLabel("Path:");
	private JLabel nameLabel = new JLabel("Name:");
	private JTextField folderField = new JTextField();
	private JTextField nameField = new JTextField();
	JButton viewButton = new JButton("View");
	String folder = "";
	String fileName = "";

	public PathNamePanel(cytavel.BuildSettings settings) {
		setLayout(null);
		add(folderLabel);
		add(nameLabel);
		add(folderField);
		add(nameField);
		add(viewButton);
		folderLabel.setBounds(10, 18, 45, 22);
		nameLabel.setBounds(10, 43, 45, 22);
		folderField.setBounds(55, 18, 185, 22);
		nameField.setBounds(55, 43, 115, 22);
		viewButton.setBounds(175, 43, 65, 22);
		folderField.setEditable(false);
		nameField.setEditable(false);
		// Only the datasheet panel shows its View button.
		viewButton.setVisible(false);
	}

	/**
	 * Shows the current folder and fileName.
	 */
	final void refresh() {
		folderField.setText(folder);
		nameField.setText(fileName);
	}
}
