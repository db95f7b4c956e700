package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveButtonAction implements ActionListener {

    private DalvoFen editorCanvas;

    SaveButtonAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The Save toolbar button saves the footprint into a library package.
        DalvoFen.saveFootprint(editorCanvas);
    }
}
