/*
 * Adds a manufacturer name typed into a dialog to the editor's list, unless the list already holds
 * it in any letter case. It then sorts the list, selects the new entry and writes the names to the
 * current library package.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import common.CadUtils;

final class AddManufacturerListener implements ActionListener
{
	private ManufacturerEditor editor;

	AddManufacturerListener(ManufacturerEditor manufacturerEditor)
	{
		editor = manufacturerEditor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		String newManufacturer = JOptionPane.showInputDialog("New Manufacturer Name:", null);

		// A null answer means the dialog was cancelled, and an empty answer is ignored as well.
		if (newManufacturer != null && newManufacturer.length() > 0)
		{
			boolean foundDup = false;
			for (int i=0; i<editor.manufacturerModel.getSize(); i++)
			{
				String manufacturer = (String)editor.manufacturerModel.getElementAt(i);
				if (manufacturer.equalsIgnoreCase(newManufacturer))
				{
					foundDup = true;
					break;
				}
			}
			if (foundDup == false)
			{
				editor.manufacturerModel.addElement(newManufacturer);
				editor.manufacturerList.setModel(editor.manufacturerModel);
				// The list returned here, not the model, is what writeManufacturers receives.
				ArrayList manufacturerList = CadUtils.sortListItems(editor.manufacturerList);
				editor.manufacturerList.setSelectedValue(newManufacturer, true);
				PCB.PartLibraryIo.writeManufacturers(editor.library.packagePath, manufacturerList);
			}
		}
	}
}
