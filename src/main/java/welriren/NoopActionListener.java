/*
 * Action listener that does nothing when fired; it keeps the owner dialog reference but never
 * reads it.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoopActionListener implements ActionListener {
    private WelriRenDialog owner;

    NoopActionListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
    }
}
