package cytavel;

/** Starts the start-shape tool for the selected symbol type */
final class PropertyXListener implements java.awt.event.ActionListener {
    /**
     * The selected symbol type is handed to the tool, so the start shape applies to that type.
     */
    private CytaVel ParentFrame;
    PropertyXListener(CytaVel parent) {
        ParentFrame = parent;
    }
    public final void actionPerformed(java.awt.event.ActionEvent e) {
        String SymbolCode = (String)ParentFrame.symbolTypeBox.getSelectedItem();
        // A fresh start shape with hit radius 4 replaces any previous one before tool 24 starts.
        ParentFrame.canvas.linePath = new common.PathShape();
        ParentFrame.canvas.linePath.hitRadius = 4;
        ParentFrame.canvas.setTool(24,SymbolCode);
    }
}
