package cytavel;

final class NewSymbolListener implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        NewSymbolListener (CytaVel parent) {
            ParentFrame = parent;
        }
        /**
         * Menu action that replaces the current symbol with a new default one through the parent frame.
         */
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            ParentFrame.reloadSymbol();
        }
    }
