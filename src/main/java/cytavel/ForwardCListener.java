package cytavel;

final class ForwardCListener implements java.awt.event.ActionListener {
    private CytaVel ParentFrame;
    ForwardCListener (CytaVel parent) {
        ParentFrame = parent;
    }
    /**
     * Menu action that hands symbol export to the parent frame.
     */
    public final void actionPerformed(java.awt.event.ActionEvent e) {
        CytaVel.newSymbol(ParentFrame);
    }
}
