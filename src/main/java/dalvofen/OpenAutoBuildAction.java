package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.WindowConstants;

final class OpenAutoBuildAction implements ActionListener {

    OpenAutoBuildAction(DalvoFen dalvoFen) {
    }

    /**
     * Opens the AutoBuild window
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each action opens a new AutoBuild window. Closing disposes only that window.
        AutoBuild creator = new AutoBuild();
        creator.setSize(1050, 700);
        creator.setVisible(true);
        creator.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        creator.setAlwaysOnTop(true);
    }
}
