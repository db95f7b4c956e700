/*
 * Opens a new 600×400 GerberExportFrame for the window's current project path, project name and
 * canvas. Each click creates a separate frame, and that frame is disposed rather than hidden when
 * it is closed.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.WindowConstants;

final class ShowReportListener implements ActionListener
{
    private MainWindow parent = null;

    ShowReportListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        GerberExportFrame exportframe = new GerberExportFrame(parent.projectPath,parent.projectName,parent.canvas);
        exportframe.setSize(600,400);
        exportframe.setVisible(true);
        exportframe.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
}
