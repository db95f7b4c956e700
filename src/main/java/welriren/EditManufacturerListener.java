/*
 * Renames the selected manufacturer through a dialog prefilled with its current name. It then
 * sorts the list, reselects the renamed entry and writes the names to the current library package.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import common.CadUtils;

final class EditManufacturerListener implements ActionListener
{
	private ManufacturerEditor editor;

	EditManufacturerListener(ManufacturerEditor manufacturerEditor)
	{
		editor = manufacturerEditor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		String selectedManufacturer = (String)editor.manufacturerList.getSelectedValue();
		int selectedIndex = editor.manufacturerList.getSelectedIndex();
		// The dialog opens even when nothing is selected. The index check below then discards the
		// answer.
		String newName = JOptionPane.showInputDialog("Re-enter the new manufacturer name:", selectedManufacturer);

		if ((selectedIndex >= 0) && newName != null && newName.length() > 0)
		{
			editor.manufacturerModel.setElementAt(newName, selectedIndex);
			editor.manufacturerList.setModel(editor.manufacturerModel);
			// The list returned here is what is saved, just as in the add listener.
			ArrayList manufacturerList = CadUtils.sortListItems(editor.manufacturerList);
			editor.manufacturerList.setSelectedValue(newName, true);
			PCB.PartLibraryIo.writeManufacturers(editor.library.packagePath, manufacturerList);
		}
	}
}
