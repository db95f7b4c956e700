package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
        // Each action opens a new AutoBuild window. Close operation 2 is DISPOSE_ON_CLOSE, so
        // closing disposes only that window.
        AutoBuild creator = new AutoBuild();
        creator.setSize(1050, 700);
        creator.setVisible(true);
        creator.setDefaultCloseOperation(2);
        creator.setAlwaysOnTop(true);
    }
}
