package PCB;

import common.ColorSwatch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to move the selected item down in the list
 *
 *
 */
final class DownListener implements ActionListener {

    private SequenceDialog dialog;

    /**
     * Constructor to set the internal variables
     *
     * @param dialog
     */
    DownListener(SequenceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Move the selected item down one place
     *
     * @param e
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        int index;
        String name1;
        String name2;
        ColorSwatch item1;
        ColorSwatch item2;

        // Get the current selected item
        if ((index = dialog.sequenceList.getSelectedIndex()) >= 0 && index < (dialog.listModel.size() - 1)) {

            // Retrieve the item names from the list
            name1 = (String) dialog.listModel.get(index);
            // index is at most size - 2 here, so index + 1 is a valid row. No selection and the
            // last row are skipped by the check above.
            name2 = (String) dialog.listModel.get(index + 1);

            // Reverse the item names in the list
            dialog.listModel.set(index, name2);
            dialog.listModel.set(index + 1, name1);

            // Reverse the list items
            item1 = (ColorSwatch) dialog.items.get(index);
            // items is swapped the same way so it stays aligned with the list rows. It is the
            // caller's list, so the new order shows at the repaint.
            item2 = (ColorSwatch) dialog.items.get(index + 1);

            dialog.items.set(index, item2);
            dialog.items.set(index + 1, item1);

            // Keeps the moved entry selected so repeated clicks keep moving it.
            dialog.sequenceList.setSelectedIndex(index + 1);
            dialog.view.repaint();

        }

    }

}
