package cytavel;

final class RefreshListener2 implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        RefreshListener2 (CytaVel parent) {
            ParentFrame = parent;
        }
        /**
         * Menu action that reloads the current symbol through the parent frame.
         */
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            ParentFrame.reloadSymbol();
        }
    }
