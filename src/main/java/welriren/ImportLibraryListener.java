/*
 * Lets the user pick a .zip library, makes it the editor's current package path and selects its
 * file name in the library box.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.CadUtils;

final class ImportLibraryListener implements ActionListener
{
	private ManufacturerEditor editor;

	ImportLibraryListener(ManufacturerEditor manufacturerEditor)
	{
		editor = manufacturerEditor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String libraryPath = CadUtils.chooseZipFile(editor.libraryCombo);
		if (libraryPath.length() > 0 && libraryPath.toUpperCase().endsWith(".ZIP"))
		{
			editor.library.packagePath = libraryPath;
			// Only a backslash counts as a separator. A path without one still becomes the package
			// path but selects nothing.
			int pos = libraryPath.lastIndexOf("\\");
			if (pos >= 0)
			{
				editor.libraryCombo.setSelectedItem(libraryPath.substring(pos + 1));
			}
		}
	}
}
