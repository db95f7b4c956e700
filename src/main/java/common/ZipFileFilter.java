/*
 * Accepts directories, so a chooser can browse into them, and files whose names end in .zip in any
 * letter case.
 */
package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ZipFileFilter extends FileFilter
{
	public final boolean accept(File f)
	{
		if(f.isDirectory())
		{
			return(true);
		}
		String extension= f.getName().toLowerCase();
		return(extension.endsWith(".zip"));
	}
	
	public final String getDescription()
	{
		return(".zip");
	}
}
