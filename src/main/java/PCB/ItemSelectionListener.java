package PCB;

import common.DrawSettings;
import common.Drawing;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener to check if an item in the list is selected
 *
 *
 */
final class ItemSelectionListener implements ListSelectionListener {

    private TraceRoute netlist;
    private Drawing board;
    private BoardCanvas canvas;
    private DrawSettings settings;
    private SelectItemDialog dialog;

    /**
     * Constructor to set the internal variables
     * 
     * @param dialog
     * @param netlist
     * @param board
     * @param canvas
     * @param settings 
     */
    ItemSelectionListener(SelectItemDialog dialog, TraceRoute netlist, Drawing board, BoardCanvas canvas, DrawSettings settings) {
        this.dialog = dialog;
        this.netlist = netlist;
        this.board = board;
        this.canvas = canvas;
        this.settings = settings;
    }

    /**
     * Check to see if an item is selected
     * 
     * @param e 
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {

        String name;

        // A null value means the selection was cleared, and then nothing happens. The first real
        // selection selects the item, repaints and closes the dialog.
        if ((name = (String) dialog.itemList.getSelectedValue()) != null) {
            // Select the named item
            dialog.selectMatching(dialog, name, netlist, board);

            // Repaint the view
            canvas.repaint();

            settings.mode = 397;

            // Close the dialog
            dialog.dispose();

        }

    }

}
