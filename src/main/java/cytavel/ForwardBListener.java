package cytavel;

final class ForwardBListener implements java.awt.event.ActionListener {
        private CytaVel ParentFrame;
        ForwardBListener (CytaVel parent) {
            ParentFrame = parent;
        }
        /**
         * Saves using the parent frame's paths field as it is at click time.
         */
        public final void actionPerformed(java.awt.event.ActionEvent e) {
            CytaVel.saveSymbol(ParentFrame, ParentFrame.paths);
        }
    }
