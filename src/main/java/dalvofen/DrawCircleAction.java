/*
 * Starts circle drawing on the editor's canvas by giving it a fresh EllipseShape and switching it
 * to tool 20, which also sets state 20.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.EllipseShape;

final class DrawCircleAction implements ActionListener {

    private DalvoFen editorCanvas;

    DrawCircleAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Starts drawing tool 20
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        this.editorCanvas.canvas.pendingCircle = new EllipseShape();
        this.editorCanvas.canvas.setDrawMode(20);
    }
}
