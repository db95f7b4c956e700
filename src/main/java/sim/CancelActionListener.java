/*
 * Closes the part edit dialog without building a model, so this listener adds nothing to traceList
 * and leaves text unchanged.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {

    private PartEditDialog dialog;

    CancelActionListener(PartEditDialog dialog) { this.dialog = dialog; }

    public final void actionPerformed(ActionEvent event) { this.dialog.dispose(); }
}
