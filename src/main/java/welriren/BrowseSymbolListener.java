/*
 * Opens a symbol editor dialog on the install library's SYMBOL folder and loads the symbol it
 * returns into the symbol panel. The dialog fills a temporary list and settings. The library path,
 * symbol name and first symbol are then copied into the panel, and loadPart redraws it.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/** Action listener for BrowseSymbolListener. */
final class BrowseSymbolListener implements ActionListener {
	private SymbolPanel panel;

	/**
	 * Constructs BrowseSymbolListener.
	 * 
	 * @param symbolPanel
	 *            value.
	 */
	BrowseSymbolListener(SymbolPanel symbolPanel) {
		panel = symbolPanel;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		String libPath;
		cytavel.BuildSettings tmpSettings = new cytavel.BuildSettings();
		// Nothing happens when no install library path is found.
		if ((libPath = common.CadUtils.readInstallLibraryPath()) != null) {
			ArrayList tmpSymbols = new ArrayList();
			tmpSettings.packagePath = libPath;
			// The leading backslash joins folder and root. Example: root "D:\Lib" with symbolFile
			// "gates.sym" gives "D:\Lib\SYMBOL\gates.sym".
			tmpSettings.folderName = "\\SYMBOL";
			cytavel.SymbolEditDialog symbolEditDlg = new cytavel.SymbolEditDialog(
					null, true, tmpSettings, tmpSymbols, 0);
			symbolEditDlg.setVisible(true);
			// With an empty list the panel is left unchanged. Otherwise only the first symbol is
			// used.
			if (tmpSymbols.size() > 0) {
				String libraryPath = tmpSettings.packagePath
						+ tmpSettings.folderName + "\\"
						+ tmpSettings.symbolFile;
				panel.libraryField.setText(libraryPath);
				panel.nameField.setText(tmpSettings.symbolName);
				panel.partData.symbol = (cytavel.SymbolModel) tmpSymbols
						.get(0);
				panel.loadPart(panel.partData);
			}
		}
	}
}
