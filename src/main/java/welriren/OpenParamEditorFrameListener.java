/*
 * Constructs a new ParamEditorFrame on each action, ignoring the app argument and keeping no
 * reference.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenParamEditorFrameListener implements ActionListener {
    OpenParamEditorFrameListener(WelrirenApp app) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        new ParamEditorFrame();
    }
}
