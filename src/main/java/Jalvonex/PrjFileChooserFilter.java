/*
 * Lets a file chooser show only directories and files whose name ends in ".prj" in any case, so
 * folders stay browsable. The SCH argument is not kept.
 */
package Jalvonex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class PrjFileChooserFilter extends FileFilter
{
    PrjFileChooserFilter(SCH schematic)
    {

    }

    @Override
    public final boolean accept(File f)
    {
        // Directories always pass, so "Board.PRJ" passes and so does a folder named "docs".
        if (!f.getName().toLowerCase().endsWith(".prj") && !f.isDirectory())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public final String getDescription()
    {
        return "*.prj";
    }
}
