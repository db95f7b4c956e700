/*
 * Renders tree rows with the default look, but swaps in a PDF icon for any node whose String user
 * object ends in ".pdf", ignoring case.
 */
package welriren;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class PdfTreeCellRenderer extends DefaultTreeCellRenderer {
	private ImageIcon icon;

	public PdfTreeCellRenderer(DatasheetChooserDialog owner) {
		icon = null;
		try {
			// If the resource is missing, the constructor throws, icon stays null and PDF rows are
			// drawn without an icon.
			icon = new ImageIcon(getClass().getResource("resources/pdf_icon.png"));
		} catch (Exception e) {;
		}
	}

	@Override
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Node user objects must be Strings or null; any other type throws ClassCastException.
		DefaultMutableTreeNode mnode = (DefaultMutableTreeNode) value;
		String s = (String) mnode.getUserObject();
		if (s != null) {
			s = s.toLowerCase();
			if (s.endsWith(".pdf"))
				this.setIcon(icon);
		}
		return this;
	}
}
