/*
 * Lets the user pick a footprint in a chooser dialog and shows it in the footprint panel. The
 * chooser fills a temporary list and the shared settings. The first footprint in the list becomes
 * the part's footprint and is drawn. The chosen path and names are written to the footprint setup
 * file, and a display name is added to the panel's combo unless it is already there.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Action listener for AddFootprintListener. */
final class AddFootprintListener implements ActionListener {
	private FootprintPanel panel;

	/**
	 * Constructs AddFootprintListener.
	 * 
	 * @param footprintPanel
	 *            value.
	 */
	AddFootprintListener(FootprintPanel footprintPanel) {
		panel = footprintPanel;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Output list for the chooser dialog. It is still empty afterwards if nothing was
		// returned.
		ArrayList tmpFootprints = new ArrayList();
		cytavel.BuildSettings settings = new cytavel.BuildSettings();
		PCB.BoardUtils.loadSettings(settings);
		// A throwaway owner frame for the dialog, disposed as soon as the dialog call returns.
		JFrame owner = new JFrame();
		dalvofen.FootprintChooserDialog dlg = new dalvofen.FootprintChooserDialog(
				owner, true, settings, tmpFootprints, 0);
		dlg.setSize(600, 600);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setVisible(true);
		owner.dispose();
		// With an empty list, the panel, the setup file and the combo all stay unchanged.
		if (tmpFootprints.size() > 0) {
			panel.partData.footprint = (dalvofen.Footprint) tmpFootprints
					.get(0);
			panel.footprintView.setBoard(panel.partData.footprint);
			panel.footprintView.repaint();
			File file = null;
			BufferedWriter bw = null;
			PrintWriter pw = null;
			String filePath;
			// Writes a title line, four "key:value" lines from the settings and an end marker. Any
			// exception while getting the path or writing is caught and ignored.
			try {
				filePath = common.CadUtils.getSetupFilePath("FOOTPRINT");
				file = new File(filePath);
				try {
					bw = new BufferedWriter(new FileWriter(file));
					pw = new PrintWriter(bw);
					pw.println(common.FileFormats.dalvoFenTitle
							+ " setup");
					pw.println("Root path:" + settings.packagePath);
					pw.println("Sub path:" + settings.subPath);
					pw.println("Library name:" + settings.libraryName);
					pw.println("Footprint name:" + settings.footprintName);
					pw.println("</End>");
					pw.close();
					bw.close();
				} catch (Exception e1) {
				}
			} catch (Exception e2) {
			}
			try {
				pw.close();
				bw.close();
			} catch (Exception e3) {
			}
			// Example: packagePath "C:\pkg", subPath "\smd", libraryName "ic.lib" and
			// footprintName "SOIC8" give the name "SOIC8 --(C:\pkg\smd\ic.lib)".
			filePath = settings.packagePath + settings.subPath + "\\"
					+ settings.libraryName;
			String footprintName = settings.footprintName;
			String name = footprintName + " --(" + filePath + ")";
			String tmpName;
			boolean find = false;
			// Linear search by exact string match. The name is added only if no combo entry
			// already equals it.
			for (int i = 0; i < panel.footprintCombo.getItemCount(); i++) {
				tmpName = (String) panel.footprintCombo.getItemAt(i);
				if (tmpName != null && tmpName.equals(name)) {
					find = true;
					break;
				}
			}
			if (!find) {
				panel.footprintCombo.addItem(name);
			}
		}
	}
}
