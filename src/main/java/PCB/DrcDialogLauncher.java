package PCB;

import javax.swing.JFrame;

/**
 * Runnable to show the design rule dialog
 * 
 * 
 */
final class DrcDialogLauncher implements Runnable {

    /**
     * Create and show the design rule dialog
     */
    @Override
    public final void run() {

        DRCrule drc;

        drc = new DRCrule();
        drc.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        drc.setVisible(true);
        // The size is set after setVisible, so the window appears first and then resizes to 420 x
        // 550.
        drc.setSize(420, 550);

    }

}
