package cytavel;

// Creates a new pending text and starts the text tool for the selected symbol type
final class DrawTextListener implements java.awt.event.ActionListener {
    private CytaVel ParentFrame;
    DrawTextListener(CytaVel parent) {
        ParentFrame = parent;
    }
    public final void actionPerformed(java.awt.event.ActionEvent e) {
        String SymbolCode = (String) ParentFrame.symbolTypeBox.getSelectedItem();
        // A fresh pending text replaces any earlier one before tool 23 starts for this type.
        ParentFrame.canvas.pendingText = new common.TextLabel();
        ParentFrame.canvas.setTool(23,SymbolCode);
    }
}
