package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanModeAction implements ActionListener {

    private DalvoFen editorCanvas;

    PanModeAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Switches the canvas to pan state 4 and shows the pan cursor
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Pan state 4 with the pan cursor. CancelModeAction reverses this with state 3 and the
        // default cursor.
        this.editorCanvas.canvas.setPanState(4);
        this.editorCanvas.canvas.setCursor(this.editorCanvas.panCursor);
    }
}
