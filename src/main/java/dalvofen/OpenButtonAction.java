package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenButtonAction implements ActionListener {

    private DalvoFen editorCanvas;

    OpenButtonAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Forwards the action to the editor
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The Open toolbar button opens a footprint from a library package.
        DalvoFen.openFootprint(this.editorCanvas);
    }
}
