/*
 * Handles the context menu of a PathShape. It opens the layer menu or enters point editing, and it
 * hands any other command, with the stored index, to BoardEditor.handlePathMenuCommand; each
 * command then repaints.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

final class PolygonPointsMenuAction implements ActionListener {
    private BoardEditor panel;
    private MouseEvent event;
    private PathShape polygon;
    /**
     * Passed only to handlePathMenuCommand; nothing else in this class reads it.
     */
    private int index;

    PolygonPointsMenuAction(BoardEditor panel, PathShape polygon, MouseEvent e, int index) {
        this.panel = panel;
        this.polygon = polygon;
        this.event = e;
        this.index = index;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals("Switch layer")) {
            panel.showSelectionMenu((Object) polygon, event);
        } else if (command.equals("Edit points")) {
            polygon.locked = true;
            panel.setState(300);
            panel.recordEdit(11, polygon);
        } else {
            BoardEditor.handlePathMenuCommand(panel, command, polygon, index);
        }
        panel.repaint();
    }
} // End PolygonPointsMenuAction
