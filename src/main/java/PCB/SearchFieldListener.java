package PCB;

import common.Drawing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to check if the search field is used
 *
 */
final class SearchFieldListener implements ActionListener {

    private TraceRoute netlist;
    private Drawing board;
    private SelectItemDialog dialog;

    /**
     * Constructor to set the internal variables
     * @param dialog
     * @param netlist
     * @param board 
     */
    SearchFieldListener(SelectItemDialog dialog, TraceRoute netlist, Drawing board) {
        this.dialog = dialog;
        this.netlist = netlist;
        this.board = board;
    }

    /**
     * Check to see if the search field is used
     * @param e 
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        String value;

        value = dialog.searchField.getText();

        // Only the exact full entry text is accepted, prefix included, such as "Circle 3"; partial
        // text does nothing. Selecting the entry also fires the list's selection listener.
        if (dialog.listModel.contains(value) == true) {
            dialog.itemList.setSelectedValue(value, true);
            dialog.selectMatching(dialog, value, netlist, board);
        }

    }

}
