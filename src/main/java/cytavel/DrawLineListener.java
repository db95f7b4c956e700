package cytavel;

/** Starts the line tool for the selected symbol type */
final class DrawLineListener implements java.awt.event.ActionListener {
    /**
     * The selected symbol type is handed to the tool, so the line applies to that type.
     */
    private CytaVel ParentFrame;
    DrawLineListener(CytaVel parent) {
        ParentFrame = parent;
    }
    public final void actionPerformed(java.awt.event.ActionEvent e) {
        String SymbolCode = (String)ParentFrame.symbolTypeBox.getSelectedItem();
        // A fresh line path with hit radius 4 replaces any previous one before tool 24 starts.
        ParentFrame.canvas.linePath = new common.PathShape();
        ParentFrame.canvas.linePath.hitRadius = 4;
        ParentFrame.canvas.setTool(24,SymbolCode);
    }
}
