package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveBackupListener implements ActionListener
{
    private MainWindow parent = null;

    SaveBackupListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // An empty project or design name saves nothing. Otherwise the last four characters are
        // replaced, so "board.prj" becomes "board_bak2.prj". Names of 1 to 3 characters throw.
        if(parent.projectName.length() > 0 && parent.fileName.length() > 0)
        {
            String pname = parent.projectName.substring(0,parent.projectName.length()-4) + "_bak2.prj";
            parent.saveFile(parent.projectPath, pname, parent.fileName);
        }
    }
}
