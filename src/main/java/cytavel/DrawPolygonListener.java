package cytavel;

/** Starts the polygon tool for the selected symbol type */
final class DrawPolygonListener implements java.awt.event.ActionListener {
    /**
     * The selected symbol type is handed to the tool, so the polygon applies to that type.
     */
    private CytaVel ParentFrame;
    DrawPolygonListener(CytaVel parent) {
        ParentFrame = parent;
    }
    public final void actionPerformed(java.awt.event.ActionEvent e) {
        String SymbolCode = (String)ParentFrame.symbolTypeBox.getSelectedItem();
        // A fresh polygon path with hit radius 5 replaces any previous one before tool 25 starts.
        ParentFrame.canvas.polygon = new common.PathShape();
        ParentFrame.canvas.polygon.hitRadius = 5;
        ParentFrame.canvas.setTool(25,SymbolCode);
    }
}
