/*
 * Menu action that saves the symbol by calling CytaVel.saveSymbol with the parent frame and that
 * frame's paths.
 */
package cytavel;

final class SaveSymbolMenuListener implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        SaveSymbolMenuListener (CytaVel parent) {
            ParentFrame = parent;
        }
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            CytaVel.saveSymbol(ParentFrame, ParentFrame.paths);
        }
    }
