/*
 * Menu action that closes the parent CytaVel window by disposing it; nothing else runs before the
 * dispose.
 */
package cytavel;

final class DisposeListener implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        DisposeListener (CytaVel parent) {
            ParentFrame = parent;
        }
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            ParentFrame.dispose();
        }
    }
