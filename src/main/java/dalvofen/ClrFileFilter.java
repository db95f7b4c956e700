/*
 * A file-chooser filter that shows directories and any file whose name ends in ".clr" in any
 * letter case, described as "*.clr".
 */
package dalvofen;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ClrFileFilter extends FileFilter {
   ClrFileFilter(ColorSettingSaveAction saveAction) {
   }

   @Override
   public final boolean accept(File file) {
      return !file.isDirectory() && !file.getName().toLowerCase().endsWith(".clr") ? false : true;
   }

   @Override
   public final String getDescription() {
      return "*.clr";
   }
}
