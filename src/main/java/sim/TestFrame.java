package sim;

import javax.swing.JFrame;

/**
 * Window that shows the winding model panel on its own; FrameLauncher opens it.
 */
final class TestFrame extends JFrame {

    TestFrame() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Winding model");
        getContentPane().add(new ModelPanel());
        setSize(440, 700);
    }
}
