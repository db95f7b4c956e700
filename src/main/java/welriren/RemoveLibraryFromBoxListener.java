/*
 * Removes the selected library from the editor's library box and then selects the first remaining
 * entry, if any.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveLibraryFromBoxListener implements ActionListener
{
	private ManufacturerEditor editor;

	RemoveLibraryFromBoxListener(ManufacturerEditor manufacturerEditor)
	{
		editor = manufacturerEditor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// This removes the entry from the box only; editor.library.packagePath is left as it is.
		int selected = editor.libraryCombo.getSelectedIndex();
		if (selected >= 0)
		{
			try
			{
				editor.libraryCombo.removeItemAt(selected);
			}
			catch (Exception e1)
			{
			}
			try
			{
				// The count check keeps setSelectedIndex(0) from running on a box that the removal
				// left empty.
				if (editor.libraryCombo.getItemCount() > 0)
					editor.libraryCombo.setSelectedIndex(0);
			}
			catch (Exception e1)
			{
			}
		}
	}
}
