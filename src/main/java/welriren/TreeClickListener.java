/*
 * On mouse press, reads the tree's selected node and the pressed button without using either; with
 * no selection it throws and the exception is swallowed.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TreeClickListener extends MouseAdapter {
	private DatasheetChooserDialog owner;
	TreeClickListener(DatasheetChooserDialog r) {
		super();
		this.owner = r;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		try {
			owner.tree.getSelectionPath().getLastPathComponent();
			e.getButton();
		} catch (Exception e1) {;
		}
	}
}
