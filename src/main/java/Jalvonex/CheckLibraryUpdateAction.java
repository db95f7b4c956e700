/*
 * Each click runs BoardUtils.checkVersionUpdate with "LIB"; the SCH passed to the constructor is
 * not stored.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import PCB.BoardUtils;

final class CheckLibraryUpdateAction implements ActionListener
{
    CheckLibraryUpdateAction(SCH schematic)
    {

    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        BoardUtils.checkVersionUpdate("LIB");
    }
}
