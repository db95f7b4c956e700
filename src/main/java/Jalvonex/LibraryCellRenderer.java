/*
 * Renders each list or dropdown entry as a label showing the entry's name and the icon of the
 * first ColorSwatch in the given list whose name equals it. One label instance serves every cell,
 * so each call overwrites its colours, icon and text.
 */
package Jalvonex;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import common.ColorSwatch;

public final class LibraryCellRenderer extends JLabel implements ListCellRenderer {
	private ArrayList iconEntries = new ArrayList();
	/**
	 * Library cell renderer which shows graphical icons in add part dropdown
	 * menu
	 * 
	 * @param IconArray
	 */
	public LibraryCellRenderer(ArrayList IconArray) {
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
		// With null the empty default list stays, so no icons are shown.
		if (IconArray != null) {
			iconEntries = IconArray;
		}
	}

	public final Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// Entries must be Strings; any other value type fails this cast.
		String name = (String) value;

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Cleared first because the label is shared. Without this, a name with no matching swatch
		// would keep the previous cell's icon.
		setIcon(null);
		if ((name != null) && (iconEntries != null)) {

			for (int i = 0; i < iconEntries.size(); i++) {
				ColorSwatch colorSwatch = (ColorSwatch) iconEntries.get(i);
				// The scan stops at the first match, so with duplicate swatch names the earliest
				// one wins.
				if (colorSwatch.name.equals(name)) {
					setIcon(colorSwatch.createIcon());
					break;
				}
			}
		}

		setText(name);
		return this;
	}

}
