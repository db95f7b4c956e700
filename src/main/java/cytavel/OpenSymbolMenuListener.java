/*
 * Menu action that opens a symbol by calling CytaVel.openSymbol with the parent frame and that
 * frame's paths.
 */
package cytavel;

final class OpenSymbolMenuListener implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        OpenSymbolMenuListener (CytaVel parent) {
            ParentFrame = parent;
        }
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            CytaVel.openSymbol(ParentFrame, ParentFrame.paths);
        }
    }
