package dalvofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Button 1 on the library tree clears the preview and lists the footprints of the selected library.
 * Acts on the tree's selection; with none, the null path throws and the press is ignored.
 */
final class LoadLibraryNodeListener extends MouseAdapter {
	private FootprintChooserDialog dialog;

	LoadLibraryNodeListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		try {
			this.dialog.board = null;
			this.dialog.editor.setBoard(null);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.dialog.tree.getSelectionPath().getLastPathComponent();
			if (e.getButton() == MouseEvent.BUTTON1 && node != null) {
				FootprintChooserDialog.loadLibraryNode(this.dialog, node);
			}
		} catch (Exception ignored) {
		}
	}
}
