package cytavel;

final class ForwardDListener implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        ForwardDListener (CytaVel parent) {
            ParentFrame = parent;
        }
        /**
         * Menu action that hands symbol import to the parent frame.
         */
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            CytaVel.deleteSymbol(ParentFrame);
        }
    }
