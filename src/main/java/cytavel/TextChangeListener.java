package cytavel;

/** Repaints the canvas when text is inserted into a document */
final class TextChangeListener implements javax.swing.event.DocumentListener {
    private SchematicEditor Canvas;
    TextChangeListener(SchematicEditor canvas) {
        Canvas = canvas;
    }
    /**
     * Only insertions repaint; removals and attribute changes leave the canvas unchanged until
     * another repaint.
     */
    public final void changedUpdate(javax.swing.event.DocumentEvent e){
    }
    public final void insertUpdate(javax.swing.event.DocumentEvent e) {
        Canvas.repaint();
    }
    public final void removeUpdate(javax.swing.event.DocumentEvent e) {
    }
}
