/*
 * Builds a fixed-size window for maintaining the manufacturer names of a library package. Its
 * package-visible fields are state shared with the listener classes, which read and change them.
 * The library box lists packages, library.packagePath names the zip written to on every change,
 * and the list shows the manufacturer names. The constructor places each component by absolute
 * bounds, attaches one listener per button plus action and mouse listeners on the library box,
 * fills the box and selects its first entry.
 */
package welriren;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import common.CadUtils;
import cytavel.BuildSettings;

public final class ManufacturerEditor extends javax.swing.JFrame
{
	/**
	 * Backing model of manufacturerList. The listeners change it and then set it back on the list.
	 */
	DefaultListModel manufacturerModel = new DefaultListModel();
	JList manufacturerList = new JList();
	private JButton addButton = new JButton("Add");
	private JButton editButton = new JButton("Edit");
	private JButton deleteButton = new JButton("Delete");
	JPopupMenu popupMenu = new JPopupMenu();
	private JLabel manufacturersLabel = new JLabel("Manufacturers list");
	private JScrollPane listScrollPane = new JScrollPane(manufacturerList);
	private JTextField textField = new JTextField();
	private JLabel libraryLabel = new JLabel("Library package");

	private JLabel libraryPathLabel = new JLabel("Library :");
	private JButton addLibraryButton = new JButton("Add");
	private JButton removeLibraryButton = new JButton("Remove");
	JComboBox libraryCombo = new JComboBox();
	/**
	 * Its packagePath is where the add, edit and delete listeners save, and the import listener
	 * sets it.
	 */
	BuildSettings library = new BuildSettings();

	public ManufacturerEditor()
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
		setSize(500, 700);
		setResizable(false);

		ManufacturerEditor editor = this;

		final int LIBRARY_LABEL_X = 10;
		final int LIBRARY_LABEL_Y = 10;
		final int LIBRARY_LABEL_W = 82;
		final int LIBRARY_LABEL_H = 23;

		// With a null layout nothing is placed automatically, so each component added below needs
		// setBounds to appear.
		setLayout(null);
		editor.add(editor.libraryLabel);
		editor.add(editor.removeLibraryButton);
		editor.add(editor.addLibraryButton);

		editor.libraryLabel.setBounds(LIBRARY_LABEL_X, LIBRARY_LABEL_Y, LIBRARY_LABEL_W, LIBRARY_LABEL_H);
		final int ADD_LIB_BUTTON_X = 185;
		final int ADD_LIB_BUTTON_Y = 10;
		final int ADD_LIB_BUTTON_W = 52;
		final int ADD_LIB_BUTTON_H = 23;
		final int REMOVE_LIB_BUTTON_X = 110;
		final int REMOVE_LIB_BUTTON_Y = 10;
		final int REMOVE_LIB_BUTTON_W = 72;
		final int REMOVE_LIB_BUTTON_H = 23;
		// The remove button spans x 110 to 182 and the add button x 185 to 237, so remove sits to
		// the left of add.
		editor.addLibraryButton.setBounds(ADD_LIB_BUTTON_X, ADD_LIB_BUTTON_Y, ADD_LIB_BUTTON_W, ADD_LIB_BUTTON_H);
		editor.removeLibraryButton.setBounds(REMOVE_LIB_BUTTON_X, REMOVE_LIB_BUTTON_Y, REMOVE_LIB_BUTTON_W, REMOVE_LIB_BUTTON_H);

		editor.add(editor.libraryCombo);

		final int LIBRARY_COMBO_X = 20;
		final int LIBRARY_COMBO_Y = 35;
		final int LIBRARY_COMBO_W = 220;
		final int LIBRARY_COMBO_H = 20;

		editor.libraryCombo.setBounds(LIBRARY_COMBO_X, LIBRARY_COMBO_Y, LIBRARY_COMBO_W, LIBRARY_COMBO_H);

		final int MAN_LABEL_X = 10;
		final int MAN_LABEL_Y = 65;
		final int MAN_LABEL_W = 100;
		final int MAN_LABEL_H = 24;

		editor.add(editor.manufacturersLabel);
		editor.manufacturersLabel.setBounds(MAN_LABEL_X, MAN_LABEL_Y, MAN_LABEL_W, MAN_LABEL_H);

		final int M_LIST_X = 10;
		final int M_LIST_Y = 90;
		final int M_LIST_W = 300;
		final int M_LIST_H = 500;
		editor.add(editor.listScrollPane);
		editor.listScrollPane.setBounds(M_LIST_X, M_LIST_Y, M_LIST_W, M_LIST_H);

		editor.add(editor.deleteButton);
		editor.add(editor.editButton);
		editor.add(editor.addButton);

		// The three list buttons share x 320 and width 80, and they sit 40 pixels apart starting
		// at y 130.
		final int ADD_BUTTON_X = 320;
		final int ADD_BUTTON_Y = 130;
		final int ADD_BUTTON_W = 80;
		final int ADD_BUTTON_H = 24;
		final int EDIT_BUTTON_X = 320;
		final int EDIT_BUTTON_Y = 170;
		final int EDIT_BUTTON_W = 80;
		final int EDIT_BUTTON_H = 24;
		final int DEL_BUTTON_X = 320;
		final int DEL_BUTTON_Y = 210;
		final int DEL_BUTTON_W = 80;
		final int DEL_BUTTON_H = 24;

		editor.addButton.setBounds(ADD_BUTTON_X, ADD_BUTTON_Y, ADD_BUTTON_W, ADD_BUTTON_H);
		editor.editButton.setBounds(EDIT_BUTTON_X, EDIT_BUTTON_Y, EDIT_BUTTON_W, EDIT_BUTTON_H);
		editor.deleteButton.setBounds(DEL_BUTTON_X, DEL_BUTTON_Y, DEL_BUTTON_W, DEL_BUTTON_H);

		deleteButton.addActionListener(new DeleteManufacturerListener(editor));
		editor.addButton.addActionListener(new AddManufacturerListener(editor));
		editor.editButton.addActionListener(new EditManufacturerListener(editor));

		editor.addLibraryButton.addActionListener(new ImportLibraryListener(editor));
		editor.removeLibraryButton.addActionListener(new RemoveLibraryFromBoxListener(editor));
		// Registered before the box is filled and selected, so the initial selection below also
		// reaches this listener.
		editor.libraryCombo.addActionListener(new PartSelectListener(editor));
		editor.libraryCombo.addMouseListener(new PopupMouseListener(editor));

		CadUtils.fillLibraryBox(libraryCombo);

		try
		{	// select the first library, if there is one
			// On an empty box, index 0 makes JComboBox throw IllegalArgumentException, which the
			// catch absorbs.
			libraryCombo.setSelectedIndex(0);
		}
		catch (Exception e)
		{
		}
	}

	// shows a popup with the name of the selected library at the mouse position
	void showLibraryPopup(MouseEvent event)
	{
		// Clearing first stops the popup from collecting one more item on each call.
		popupMenu.removeAll();
		int selectedIndex = libraryCombo.getSelectedIndex();
		if (selectedIndex >= 0)
		{
			JMenuItem item = new JMenuItem(String.valueOf(libraryCombo.getItemAt(selectedIndex)));
			popupMenu.add(item);
			popupMenu.show(libraryCombo, event.getX(), event.getY());
		}
	}
}
