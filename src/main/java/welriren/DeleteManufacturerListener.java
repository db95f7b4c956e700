/*
 * Removes the selected manufacturer from the editor's list, saves the remaining names in list
 * order to the current library package, and selects the first entry.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class DeleteManufacturerListener implements ActionListener
{
	private ManufacturerEditor editor;

	DeleteManufacturerListener(ManufacturerEditor manufacturerEditor)
	{
		editor = manufacturerEditor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		int selected = editor.manufacturerList.getSelectedIndex();

		// -1 (no selection) is skipped.
		if (selected >= 0)
		{
			editor.manufacturerModel.removeElementAt(selected);
			editor.manufacturerList.setModel(editor.manufacturerModel);

			// The save list is rebuilt from the model after the removal, so the deleted name is
			// not in it.
			ArrayList manufacturersList = new ArrayList();
			for (int i = 0; i < editor.manufacturerModel.getSize(); i++)
			{
				manufacturersList.add((String)editor.manufacturerModel.getElementAt(i));
			}
			PCB.PartLibraryIo.writeManufacturers(editor.library.packagePath, manufacturersList);

			editor.manufacturerList.setSelectedIndex(0);
		}
	}
}
