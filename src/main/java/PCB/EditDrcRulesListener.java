package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editDrcRules with the stored frame; the event is ignored.
 */
final class EditDrcRulesListener implements ActionListener {
	private MainWindow frame;

	EditDrcRulesListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editDrcRules(frame);
	}
}
