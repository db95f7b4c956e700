/*
 * Starts rectangle drawing: the action gives the canvas a new PathShape and switches it to tool
 * 21.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawRectAction implements ActionListener {

    private DalvoFen editorCanvas;

    DrawRectAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Starts drawing tool 21
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        this.editorCanvas.canvas.rectPath = new PathShape();
        // The canvas opens the path menu, not the segment menu, for a selected path whose
        // hitRadius is 1.
        this.editorCanvas.canvas.rectPath.hitRadius = 1;
        this.editorCanvas.canvas.setDrawMode(21);
    }
}
