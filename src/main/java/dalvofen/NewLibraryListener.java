package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import common.CadUtils;
import common.FileFormats;

/**
 * New: makes an empty footprint library (.ftp entry holding only the header) under the selected
 * directory node and selects it. A write failure shows its own error; any other exception shows the
 * directory-node message.
 */
final class NewLibraryListener implements ActionListener {
	private FootprintChooserDialog dialog;

	NewLibraryListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.dialog.tree.getSelectionPath().getLastPathComponent();
			String path = CadUtils.getNodePath(node);
			if (!PCB.SymbolLibraryIo.directoryExists(this.dialog.symbolLibrary.packagePath, path)) {
				JOptionPane.showMessageDialog(null, "Selected node must be a directory");
				return;
			}
			// Cancelling returns null, which ends in the catch below.
			String name = JOptionPane.showInputDialog(null, "Enter new Library name :");
			if (name.length() > 0) {
				// A name with a dot is accepted only if it ends in ".ftp".
				if (name.contains(".") && !name.toLowerCase().endsWith(".ftp")) {
					JOptionPane.showMessageDialog(null, "Error !  File name must be in  *.ftp");
					return;
				}
				// For example, node "FOOTPRINT/smd" and input "qfp" give "FOOTPRINT/smd/qfp.ftp".
				if (!name.toLowerCase().endsWith(".ftp")) {
					name = name + ".ftp";
				}
				name = path + "/" + name;
				Enumeration nodes = ((DefaultMutableTreeNode) this.dialog.treeModel.getRoot()).preorderEnumeration();
				while (nodes.hasMoreElements()) {
					// Duplicates are compared ignoring case.
					if (name.equalsIgnoreCase(CadUtils.getNodePath((DefaultMutableTreeNode) nodes.nextElement()))) {
						JOptionPane.showMessageDialog(null, "Library already exist\n" + name);
						return;
					}
				}
				try {
					PCB.BoardUtils.writeTextFile(this.dialog.symbolLibrary.packagePath, name, FileFormats.footprintHeader + "\n");
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(null, "Error creating library\n" + name + "\n" + ex);
					return;
				}
				this.dialog.symbolLibrary.libraryName = name;
				FootprintChooserDialog.savePartSetup(this.dialog);
				// Rereading the setup rebuilds the tree and selects the saved library, now the new one.
				this.dialog.loadPartSetup();
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "You must selected directory node");
		}
	}
}
