/*
 * Starts polygon drawing: the action gives the canvas a new PathShape and switches it to tool 25.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawPolygonAction implements ActionListener {

    private DalvoFen editorCanvas;

    DrawPolygonAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Starts drawing tool 25
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        this.editorCanvas.canvas.polygon = new PathShape();
        // A selected path with hitRadius 5 opens the segment menu on right-click, the same menu as
        // tool 24.
        this.editorCanvas.canvas.polygon.hitRadius = 5;
        this.editorCanvas.canvas.setDrawMode(25);
    }
}
