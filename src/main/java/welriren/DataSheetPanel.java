/*
 * A bordered panel holding a datasheet path field with Browse and View buttons. The Browse
 * listener writes the chosen path into pathField. The View listener reads that field, the copied
 * part data and pathSettings to open the document.
 */
package welriren;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * A class which acts as a view or controller for the WelriRen application.
 */
public final class DataSheetPanel extends JPanel {
	private JButton browseButton = new JButton("Browse");
	private JButton viewButton = new JButton("View");
	private JLabel pathLabel = new JLabel("Path");
	JTextField pathField = new JTextField();
	/**
	 * A copy of the part passed to the constructor. The caller's PartEntry is not held.
	 */
	PartEntry partData = new PartEntry();
	/**
	 * Replaced by the constructor's settings argument. The View listener reads packagePath from
	 * it.
	 */
	cytavel.BuildSettings pathSettings = new cytavel.BuildSettings();

	/**
	 * Constructs a panel with 2 button.
	 * 
	 * @param settings
	 *            value.
	 * @param part
	 *            value.
	 */
	public DataSheetPanel(PartEntry part, cytavel.BuildSettings settings) {
		// Null layout: each child is placed with the fixed pixel bounds below.
		setLayout(null);
		this.pathSettings = settings;
		setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "DataSheet"));
		PCB.BoardUtils.copyPartProperties(part, partData);
		add(browseButton);
		add(viewButton);
		add(pathLabel);
		add(pathField);
		pathLabel.setBounds(10, 20, 40, 24);
		pathField.setBounds(50, 20, 185, 24);
		viewButton.setBounds(90, 50, 65, 24);
		browseButton.setBounds(160, 50, 75, 24);
		browseButton.addActionListener(new BrowseDataSheetListener(this));
		viewButton.addActionListener(new ViewDataSheetListener(this));
	}
}
