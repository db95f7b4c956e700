package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.ArcShape;

final class DrawArcAction implements ActionListener {

    private DalvoFen editorCanvas;

    DrawArcAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Starts drawing tool 22
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Tool 22 draws with pendingPolygon. setDrawMode also sets state 22 and makes sure the active
        // layer has an element list.
        this.editorCanvas.canvas.pendingPolygon = new ArcShape();
        this.editorCanvas.canvas.setDrawMode(22);
    }
}
