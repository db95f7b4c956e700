package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewThroughHoleAction implements ActionListener {

    private DalvoFen editorCanvas;

    NewThroughHoleAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Forwards the action to the editor
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // File menu "New though hole": the editor starts a blank through-hole footprint.
        this.editorCanvas.newDocument();
    }
}
