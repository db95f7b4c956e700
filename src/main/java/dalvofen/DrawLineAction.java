/*
 * Starts line drawing: the action gives the canvas a new PathShape tagged with hitRadius 4 and
 * switches it to tool 24.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawLineAction implements ActionListener {

    private DalvoFen editorCanvas;

    DrawLineAction(DalvoFen panel) {
        this.editorCanvas = panel;
    }

    /**
     * Starts drawing tool 24
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        this.editorCanvas.canvas.linePath = new PathShape();
        // A selected path with hitRadius 4 opens the segment menu on right-click.
        this.editorCanvas.canvas.linePath.hitRadius = 4;
        this.editorCanvas.canvas.setDrawMode(24);
    }
}
