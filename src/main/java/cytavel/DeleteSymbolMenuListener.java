package cytavel;

final class DeleteSymbolMenuListener implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        DeleteSymbolMenuListener (CytaVel parent) {
            ParentFrame = parent;
        }
        /**
         * Menu action that hands symbol deletion to the parent frame.
         */
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            CytaVel.deleteSymbol(ParentFrame);
        }
    }
