package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoArrangeAction implements ActionListener {

    private DalvoFen editorCanvas;

    AutoArrangeAction(DalvoFen canvas) {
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
