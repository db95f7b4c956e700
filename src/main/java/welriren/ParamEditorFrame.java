/*
 * A window for editing the parameter names stored in a library package. The Add, Edit and Delete
 * listeners change listModel and save through libraryPath, while the package box decides which
 * package is shown. loadSpecs reloads the list from that package in sorted order. Components are
 * placed at fixed positions, since the content pane has no layout manager.
 */
package welriren;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class ParamEditorFrame extends JFrame {
	DefaultListModel listModel = new DefaultListModel();
	JList list = new JList();
	private JButton addButton = new JButton("Add");
	private JButton editButton = new JButton("Edit");
	private JButton deleteButton = new JButton("Delete");
	private JLabel pathLabel = new JLabel("Path");
	private JLabel paramsLabel = new JLabel("Parameters list");
	private JTextField pathField = new JTextField();
	private JScrollPane listScroll = new JScrollPane(list);
	JComboBox libraryCombo = new JComboBox();
	String libraryPath = "";

	public ParamEditorFrame() {
		super();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setVisible(true);
		this.setSize(500, 700);
		this.setResizable(false);
		Container cont = this.getContentPane();
		cont.add(deleteButton);
		cont.add(editButton);
		cont.add(addButton);
		cont.add(listScroll);
		cont.add(pathField);
		cont.add(pathLabel);
		cont.add(paramsLabel);
		cont.add(libraryCombo);
		cont.setLayout(null);
		pathLabel.setBounds(10, 10, 50, 24);
		paramsLabel.setBounds(10, 45, 100, 24);
		pathField.setBounds(40, 10, 250, 24);
		addButton.setBounds(320, 130, 80, 24);
		editButton.setBounds(320, 170, 80, 24);
		deleteButton.setBounds(320, 210, 80, 24);
		listScroll.setBounds(10, 70, 300, 600);
		libraryCombo.setBounds(300, 10, 180, 24);
		deleteButton.addActionListener(new DeleteListener(this));
		addButton.addActionListener(new AddListener(this));
		editButton.addActionListener(new EditListener(this));
		// the package chosen in the box is the one whose parameters are listed
		libraryCombo.addActionListener(new ParamPackageSelectListener(this));
		common.CadUtils.fillLibraryBox(libraryCombo);
		// Selecting the first package fires the box's action listener. If the box is empty,
		// setSelectedIndex throws, and that exception is ignored.
		try {
			libraryCombo.setSelectedIndex(0);
		} catch (Exception ex) {
		}
		// This check runs after the selection attempt, so it warns whenever that attempt left no
		// package path in libraryPath.
		if ((libraryPath == null) || (libraryPath.length() == 0)) {
			JOptionPane.showMessageDialog(this,
					"Library not set or not find!");
		}
	}

	// lists the parameters of ID/Spec.id in the package
	void loadSpecs() {
		pathField.setText(libraryPath);
		ArrayList<String> lst = PCB.PartLibraryIo.readSpecs(libraryPath);
		// Natural String order puts uppercase before lowercase, so "Vdd" sorts before "gain".
		Collections.sort(lst);
		try {
			listModel.clear();
		} catch (Exception ex) {
		}
		for (int i = 0; i < lst.size(); i++) {
			listModel.addElement(lst.get(i));
		}
		list.setModel(listModel);
	}
}
