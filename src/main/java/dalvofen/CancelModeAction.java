package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.CadUtils;

final class CancelModeAction implements ActionListener {

    private DalvoFen editorCanvas;

    CancelModeAction(DalvoFen canvas) {
        this.editorCanvas = canvas;
    }

    /**
     * Returns the canvas to its normal state and clears the selection
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Resets pan state to 3 and view state to 1. A null cursor means the parent's cursor is
        // used. Only layer shapes are deselected; pad groups and pending tools stay as they are.
        FootprintCanvas workingCanvas = this.editorCanvas.canvas;
        workingCanvas.setPanState(3);
        workingCanvas.setState(1);
        workingCanvas.setCursor(null);
        CadUtils.setLayerSelection(workingCanvas.layers, false);
        workingCanvas.repaint();
    }
}
