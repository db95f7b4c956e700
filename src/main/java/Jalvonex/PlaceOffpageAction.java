/*
 * Loads the "Offpage" component from the default library, names it after its footprint and hands
 * it to the schematic panel on the selected tab.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import PCB.BoardUtils;
import PCB.PartLibraryIo;
import welriren.PartEntry;

final class PlaceOffpageAction implements ActionListener
{
    private SCH schematic;

    PlaceOffpageAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        SchematicPanel currentPanel;
        PartEntry sel;

        try
        {
            currentPanel = (SchematicPanel) schematic.sheetTabs.
                getSelectedComponent();

            sel = PartLibraryIo.readComponent(
                schematic.libraryDir, schematic.defaultLibraryPath, "Offpage"
                );

            PartLibraryIo.loadSymbol(schematic.libraryDir, "", sel);
            BoardUtils.getMaxIdByName(sel.footprint, sel.name);
            // Only a component with a footprint is named and selected. For a footprint named "OFF"
            // the part becomes "OFF1".
            if (sel.footprint != null)
            {
                BoardUtils.setNameAndIndex(sel, sel.footprint.name + "1");

                currentPanel.selectPart(sel);
            }
        }
        catch (Exception ignore)
        {
            // Any exception on this path, including a selected tab that is not a SchematicPanel,
            // is reported as a missing library.
            BoardUtils.showMissingLibraryError(schematic.defaultLibraryPath);
        }
    }
}
