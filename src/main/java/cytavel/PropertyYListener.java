package cytavel;

/** Starts the end-shape tool for the selected symbol type */
final class PropertyYListener implements java.awt.event.ActionListener {
    /**
     * The selected symbol type is handed to the tool, so the end shape applies to that type.
     */
    private CytaVel ParentFrame;
    PropertyYListener(CytaVel parent) {
        ParentFrame = parent;
    }
    public final void actionPerformed(java.awt.event.ActionEvent e) {
        String SymbolCode = (String)ParentFrame.symbolTypeBox.getSelectedItem();
        // A fresh end shape with hit radius 5 replaces any previous one before tool 25 starts.
        ParentFrame.canvas.polygon = new common.PathShape();
        ParentFrame.canvas.polygon.hitRadius = 5;
        ParentFrame.canvas.setTool(25,SymbolCode);
    }
}
