/*
 * Copies color and visibility from the layer table into each layer swatch, then repaints the
 * board. A swatch with no matching table cell keeps its values.
 */
package PCB;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ColorTableSyncListener implements PropertyChangeListener {
	private LayerSelectDialog dialog;

	ColorTableSyncListener(LayerSelectDialog dlg) {
		this.dialog = dlg;
	}
	
   public final void propertyChange(PropertyChangeEvent  prop) {
		 // Update Display
	   final int size = dialog.items.size();
		 for (int k = 0; k < size; k++) {
			 final common.ColorSwatch swatch = (common.ColorSwatch) dialog.items.get(k);
			 final int layerIndex = swatch.index;

			 // Each table row covers four layers: column 0 holds the first index, and the column
			 // pairs 2-3, 4-5, 6-7 and 8-9 hold color and visibility for that index plus 0 to 3.
			 // Example: a row starting at 4 gives swatch 6 columns 6 and 7.
			 for (int i = 0; i < dialog.table2.getRowCount(); i++) {
				 final int row = (Integer) dialog.table2.getValueAt(i, 0);
				 if (row == layerIndex) {
					 swatch.color   = (Color) dialog.table2.getValueAt(i, 2);
					 swatch.visible = (Boolean) dialog.table2.getValueAt(i, 3);
				 }

				 if (row + 1 == layerIndex) {
					 swatch.color   = (Color) dialog.table2.getValueAt(i, 4);
					 swatch.visible = (Boolean) dialog.table2.getValueAt(i, 5);
				 }

				 if (row + 2 == layerIndex) {
					 swatch.color   = (Color) dialog.table2.getValueAt(i, 6);
					 swatch.visible = (Boolean) dialog.table2.getValueAt(i, 7);
				 }

				 if (row + 3 == layerIndex) {
					 swatch.color   = (Color) dialog.table2.getValueAt(i, 8);
					 swatch.visible = (Boolean) dialog.table2.getValueAt(i, 9);
				 }
			 }
		 }

		 dialog.board.repaint();
   }
}
