/*
 * Asks for confirmation before building parts from the selected spreadsheet library, then calls
 * AutoBuildPart.buildParts. The target file name comes from the text after "xls_Component/" in
 * libraryName. A name ending in ".xls" is shown with ".prt" instead.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** Action listener for BuildConfirmListener. */
final class BuildConfirmListener implements ActionListener {
	private AutoBuildPart part;

	/**
	 * Constructs BuildConfirmListener.
	 * 
	 * @param autoPart
	 *            value.
	 */
	BuildConfirmListener(AutoBuildPart autoPart) {
		part = autoPart;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		int index;
		// Without "xls_Component/" in libraryName, only a "No file selected" message is shown.
		if ((index = part.settings.libraryName.indexOf("xls_Component/")) >= 0) {
			// 14 is the length of "xls_Component/". Example: ".../xls_Component/res.XLS" gives
			// "res.XLS", and the case-insensitive match below turns it into "res.prt".
			String fileName = part.settings.libraryName.substring(index + 14);
			int idx;
			if ((idx = fileName.toLowerCase().lastIndexOf(".xls")) >= 0) {
				fileName = fileName.substring(0, idx) + ".prt";
			}
			StringBuffer sb = new StringBuffer();
			sb.append("Warning !  (").append(part.settings.packagePath)
					.append(")\n\nAll PARTS with same name in\n").append(
							"'/Component/").append(fileName).append(
							"\nwill be over written.\n").append(
							"Non-reversable process, you should make a backup before done.\n");
			sb.append("\n\nContinue build ?\n ");
			// Always-on-top is turned off so the option dialogs are not covered. It is turned back
			// on whether the user answers yes or not.
			part.setAlwaysOnTop(false);
			if (JOptionPane.showConfirmDialog(null, sb.toString()) == JOptionPane.YES_OPTION) {
				AutoBuildPart.buildParts(part);
				JOptionPane.showMessageDialog(null, "Finished !");
			}
			part.setAlwaysOnTop(true);
		} else {
			JOptionPane.showMessageDialog(null, "No file selected !");
		}
	}
}
