/*
 * Opens a new AutoBuildPart frame, 1050 by 700, on each action. The frame is disposed on close and
 * kept above other windows, and the app argument is ignored.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.WindowConstants;

final class OpenAutoBuildPartListener implements ActionListener {
    OpenAutoBuildPartListener(WelrirenApp app) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AutoBuildPart frame = new AutoBuildPart();
        frame.setSize(1050, 700);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setAlwaysOnTop(true);
    }
}
