/*
 * Builds a window for choosing part types and composing a parameter table. The top half of a
 * vertical split holds the type, manufacturer and series inputs, a parameter combo with Add and
 * Save buttons, and the table. The combos are filled once from the install library. Listeners then
 * keep them in step: a main-type change refills the sub types and may replace the bottom half. Add
 * appends the chosen parameter as a column.
 */
package welriren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Frame for choosing library part types and composing a parameter table.
 */
public final class LibraryBrowserFrame extends JFrame {
	private JMenuBar menuBar = new JMenuBar();
	private JMenu fileMenu = new JMenu("File");
	private JMenuItem saveAsItem = new JMenuItem("Save As");
	private JPanel topPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	/**
	 * Package-visible so MainTypeChangeListener can swap in a different bottom component.
	 */
	JSplitPane splitPane = new JSplitPane();
	private JButton addButton = new JButton("Add");
	private JComboBox manufacturerCombo = new JComboBox();
	JComboBox mainTypeCombo = new JComboBox();
	JComboBox subTypeCombo = new JComboBox();
	JComboBox paramCombo = new JComboBox();
	private JButton saveButton = new JButton("Save");
	private JTextField seriesField = new JTextField();
	/**
	 * Names of the parameters already added as table columns. AddColumnListener reads and extends
	 * it to reject duplicates.
	 */
	ArrayList selectedParams = new ArrayList();
	/**
	 * Shared with AddColumnListener, which adds a column per parameter and one blank row.
	 */
	DefaultTableModel tableModel = new DefaultTableModel();
	private JTable table = new JTable(tableModel);
	PartEntry partData = new PartEntry();
	private JScrollPane tableScroll = new JScrollPane(table,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	/**
	 * Constructs a frame with a menubar, type selectors and a parameter table.
	 */
	public LibraryBrowserFrame() {
		setSize(1000, 700);
		setVisible(true);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setJMenuBar(menuBar);
		menuBar.add(fileMenu);
		fileMenu.add(saveAsItem);
		setLayout(new BorderLayout());
		getContentPane().add(splitPane);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(topPanel);
		splitPane.setBottomComponent(bottomPanel);
		// The top panel gets 120 pixels. MainTypeChangeListener sets the same value after
		// replacing the bottom component.
		splitPane.setDividerLocation(120);
		// Null layout: every top-panel child gets the explicit bounds set below.
		topPanel.setLayout(null);
		JLabel manufacturerLabel = new JLabel("Manufacturer");
		JLabel seriesLabel = new JLabel("Series");
		JLabel mainTypeLabel = new JLabel("Main type");
		JLabel subTypeLabel = new JLabel("Sub type");
		JLabel paramsLabel = new JLabel("Paramters:");
		topPanel.add(mainTypeLabel);
		topPanel.add(subTypeLabel);
		topPanel.add(manufacturerLabel);
		topPanel.add(seriesLabel);
		topPanel.add(paramsLabel);
		topPanel.add(seriesField);
		topPanel.add(mainTypeCombo);
		topPanel.add(subTypeCombo);
		topPanel.add(manufacturerCombo);
		topPanel.add(addButton);
		topPanel.add(paramCombo);
		topPanel.add(saveButton);
		JPanel tablePanel = new JPanel();
		topPanel.add(tablePanel);
		mainTypeLabel.setBounds(10, 5, 100, 24);
		subTypeLabel.setBounds(10, 35, 100, 24);
		manufacturerLabel.setBounds(10, 65, 100, 24);
		seriesLabel.setBounds(10, 95, 100, 24);
		mainTypeCombo.setBounds(75, 5, 180, 24);
		subTypeCombo.setBounds(75, 35, 180, 24);
		manufacturerCombo.setBounds(75, 65, 180, 24);
		seriesField.setBounds(75, 95, 180, 24);
		paramsLabel.setBounds(280, 80, 130, 24);
		paramCombo.setBounds(330, 80, 150, 24);
		addButton.setBounds(500, 80, 70, 24);
		saveButton.setBounds(600, 80, 70, 24);
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		tablePanel.setBounds(280, 5, 700, 60);
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(tableScroll, BorderLayout.CENTER);
		// With auto-resize off, added columns keep their widths and the scroll pane scrolls
		// sideways instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setBackground(Color.YELLOW);
		// The combos are filled before any listener is attached. Adding the first main type
		// selects it and fires an action event, which therefore does not yet run
		// MainTypeChangeListener.
		populateLists();
		mainTypeCombo.addActionListener(new MainTypeChangeListener(this));
		addButton.addActionListener(new AddColumnListener(this));
		saveAsItem.addActionListener(new SaveAsListener(this));
		// The look and feel is set after the components exist, so updateComponentTreeUI is needed
		// to restyle them. A failure is only printed to stderr and the default look stays.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
			System.err.println("Error loading L&F: " + e);
		}
	}

	/** Populate lists. */
	private void populateLists() {
		// Fills the manufacturer, main-type and parameter combos from the install library, each
		// sorted. A missing library path, or an empty manufacturer list, shows a message and
		// leaves every combo untouched.
		ArrayList tmpList;
		String libPath;
		if ((libPath = common.CadUtils.readInstallLibraryPath()) != null) {
			if ((tmpList = PCB.PartLibraryIo
					.readManufacturers(libPath)).size() != 0) {
				// Clearing is wrapped so an exception here does not stop the combo from being
				// refilled.
				try {
					manufacturerCombo.removeAllItems();
				} catch (Exception e) {
				}
				Collections.sort(tmpList);
				for (int i = 0; i < tmpList.size(); i++) {
					manufacturerCombo.addItem(tmpList.get(i));
				}
				tmpList = PCB.PartLibraryIo.readTypeNames(libPath);
				try {
					mainTypeCombo.removeAllItems();
				} catch (Exception e) {
				}
				Collections.sort(tmpList);
				for (int i = 0; i < tmpList.size(); i++) {
					mainTypeCombo.addItem(tmpList.get(i));
				}
				tmpList = PCB.PartLibraryIo.readSpecs(libPath);
				try {
					paramCombo.removeAllItems();
				} catch (Exception e) {
				}
				Collections.sort(tmpList);
				for (int i = 0; i < tmpList.size(); i++) {
					String item = (String) tmpList.get(i);
					// Empty parameter names are skipped. They would otherwise become blank combo
					// entries and blank column headers.
					if (item.length() > 0) {
						paramCombo.addItem(tmpList.get(i));
					}
				}
				// The first parameter is selected explicitly, so Add works without the user
				// choosing one first.
				if (paramCombo.getItemCount() > 0) {
					paramCombo.setSelectedIndex(0);
				}
			} else {
				JOptionPane
						.showMessageDialog(this,
								"Manufacturer lists NULL or Library path not set");
			}
		} else {
			JOptionPane.showMessageDialog(this, "Library path not set !");
		}
	}
}
