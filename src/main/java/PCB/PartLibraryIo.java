/*
 * Reads and writes component library data kept as line-oriented text inside zip archives. Reads go
 * through TrueZIP's ZipFile, and writes go through TFile paths that lead into the archive. A
 * component record is a block that opens with a <Component> line, then holds the name, the alias,
 * one line of twenty '$'-separated fields and a SPICE_PinSeq line, and closes with </Component>; a
 * part file ends with </End>. formatComponent produces that block, and parseComponent,
 * readComponent and updateComponentFile consume it, while the ID entries hold type lists in
 * <Type>...</Type> blocks and plain manufacturer and specification lists. Each write pushes a
 * TConfig with the GROW output option, writes through a TFileWriter, pops the config and then
 * unmounts through TVFS, which commits the change to the archive file; most I/O failures are
 * caught and ignored, so callers get empty or partly filled results.
 */
package PCB;

import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.FsOutputOption;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import common.CadUtils;
import common.FileFormats;
import common.TextLabel;
import dalvofen.Footprint;
import welriren.ComponentTypes;
import welriren.LibraryPartData;
import welriren.PartEntry;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public class PartLibraryIo {
   public int status = 0;
   double scale = 0.0;
   double originX = 0.0;
   double originY = 0.0;

   /**
    * Copies one text entry, found by CadUtils.findZipEntry, from the library archive to the same
    * entry name under targetPath. On the way it drops each <FOOTPRINT> block whose name line
    * CadUtils.containsIgnoreCase does not find in footprints. Reading stops at the first line
    * starting with </End>, and that line is not copied. Nothing is written when no entry is found
    * or no line was copied, so a read that fails before copying anything leaves the target
    * untouched.
    */
   public static void copyFilteredComponent(String libraryFile, String targetPath, String entryName, ArrayList footprints) {
      ZipFile zipFile = null;
      TFileInputStream fileStream = null;
      DataInputStream dataStream = null;
      BufferedReader reader = null;
      // content collects the kept lines, each ending in a newline. foundEntryName stays empty
      // unless an entry is found, and the write below needs both to be non-empty.
      String content = "";
      String foundEntryName = "";
      TFile sourceFile = null;

      try {
         ZipEntry entry;
         if ((entry = CadUtils.findZipEntry(zipFile = new ZipFile(libraryFile), entryName)) != null) {
            foundEntryName = entry.getName();
            // The entry is reopened as a TFile path inside the archive (archive path, slash, entry
            // name), so the read goes through TrueZIP's virtual file system and that path is
            // unmounted at the end.
            sourceFile = new TFile(libraryFile + "/" + foundEntryName);
            fileStream = new TFileInputStream(sourceFile);
            dataStream = new DataInputStream(fileStream);
            reader = new BufferedReader(new InputStreamReader(dataStream));

            String line;
            while((line = reader.readLine()) != null && !line.startsWith("</End>")) {
               if (line.startsWith("<FOOTPRINT>")) {
                  // The line after a <FOOTPRINT> tag is the footprint's name, and it decides
                  // whether the block is kept. A kept block copies only its tag and name here; its
                  // later lines, up to and including </FOOTPRINT>, are copied by the else branch
                  // below as ordinary lines.
                  String footprintName = reader.readLine();
                  if (CadUtils.containsIgnoreCase(footprints, footprintName)) {
                     content = content + line + "\n";
                     content = content + footprintName + "\n";
                  } else {
                     // skip footprints that are not in the list
                     String skipped;
                     // Reading through the closing tag consumes that line too, so no line of a
                     // dropped block reaches content.
                     while((skipped = reader.readLine()) != null && !skipped.startsWith("</FOOTPRINT>") && !skipped.startsWith("/End")) {
                     }
                  }
               } else {
                  content = content + line + "\n";
               }
            }
         }
      } catch (Exception e) {
      }

      // The readers are closed innermost first and the ZipFile last, each in its own try, so one
      // failing close does not skip the rest.
      try {
         if (reader != null) {
            reader.close();
         }
      } catch (Exception e) {
      }

      try {
         if (dataStream != null) {
            dataStream.close();
         }
      } catch (Exception e) {
      }

      try {
         if (fileStream != null) {
            fileStream.close();
         }
      } catch (Exception e) {
      }

      try {
         if (zipFile != null) {
            zipFile.close();
         }
      } catch (Exception e) {
      }

      Writer writer = null;
      TConfig config = null;
      TFile targetFile = null;
      if (content.length() > 0 && foundEntryName.length() > 0) {
         try {
            targetFile = new TFile(targetPath + "/" + foundEntryName);
            config = TConfig.get();
            // push() installs a fresh configuration for this thread, and the finally block pops it
            // with close(). The GROW preference set on it applies only to writes made before that
            // pop.
            config = TConfig.push();
            // append to the archive instead of reassembling it
            config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));

            try {
               // The TFileWriter replaces the whole text of the target entry with content.
               writer = new TFileWriter(targetFile);
               writer.write(content);
               writer.flush();
            } catch (Exception e) {
            } finally {
               try {
                  writer.close();
               } catch (Exception e) {
               }

            }
         } finally {
            try {
               config.close();
            } catch (Exception e) {
            }

         }
      }

      // Unmounting both archive paths commits the written entry to the target archive and releases
      // the source archive.
      try {
         if (sourceFile != null) {
            TVFS.umount(sourceFile);
         }
      } catch (Exception e) {
      }

      try {
         if (targetFile != null) {
            TVFS.umount(targetFile);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Joins the lines that CadUtils.readSection returns with newlines and leaves no trailing
    * newline. For example, the lines a and b give a, a newline, then b; an empty list gives an
    * empty string.
    */
   public static String joinLines(String path, String section) {
      ArrayList lines = CadUtils.readSection(path, section);
      String result = "";

      for(int i = 0; i < lines.size(); ++i) {
         if (i == lines.size() - 1) {
            result = result + (String)lines.get(i);
         } else {
            result = result + (String)lines.get(i) + "\n";
         }
      }

      return result;
   }

   public static PartEntry parseComponent(String text) {
      PartEntry part = new PartEntry();
      String[] lines = text.split("\n");

      try {
         part.name = lines[1];
         part.alias = lines[2];
         // String.split drops trailing empty strings, so a line ending in empty fields would come
         // back short. formatComponent writes NULL for empty fields, which keeps all 20 positions
         // present.
         String[] values = lines[3].split("\\$");
         part.refPrefix = values[0];
         part.refNumber = Integer.parseInt(values[1]);
         part.componentType = values[2];
         part.subType = values[3];
         part.value = values[4];
         part.manufacturer = values[5];
         part.partNumber = values[6];
         part.description = values[7];
         part.specification = values[8];
         part.datasheet = values[9];
         part.footprintFile = values[10];
         part.footprintName = values[11];
         part.symbolFile = values[12];
         part.symbolName = values[13];
         part.modelFile = values[14];
         part.modelName = values[15];
         part.spiceFile = values[16];
         part.spiceName = values[17];
         part.auxFile = values[18];
         part.auxName = values[19];
      } catch (Exception e) {
      }

      return part;
   }

   /**
    * Rewrites one part file under a directory or archive path. action is add, delete or replace,
    * compared ignoring case, and it acts on components whose name matches part.name ignoring case.
    * The first line is kept as the header, the body is rebuilt in memory, </End> is appended and
    * the whole text is written back. An empty file or an unknown action leaves content empty, so
    * nothing is written.
    */
   public static void updateComponentFile(String directory, String fileName, PartEntry part, String action) {
      File componentFile = new TFile(directory + "/" + fileName);
      String content = "";
      if (!componentFile.exists()) {
         // A missing file is first created holding only the header line, so add and replace then
         // work on an empty body.
         createComponentFile(directory, fileName);
         componentFile = new TFile(directory + "/" + fileName);
      }

      TFileInputStream fileStream = null;
      DataInputStream dataStream = null;
      BufferedReader reader = null;

      try {
         fileStream = new TFileInputStream(componentFile);
         dataStream = new DataInputStream(fileStream);
         reader = new BufferedReader(new InputStreamReader(dataStream));
         String header = reader.readLine();
         // headerLine restores the newline that readLine stripped, so the header is written back
         // unchanged.
         String headerLine = header + "\n";
         String line;
         if (header != null && action.equalsIgnoreCase("add")) {
            // Add copies the existing body up to the </End> marker, then appends the new block and
            // a fresh </End>. It does not look for a component of the same name, so adding twice
            // keeps both copies.
            while((line = reader.readLine()) != null && !line.startsWith("</End>")) {
               content = content + line + "\n";
            }

            String withHeader = headerLine + content;
            content = withHeader + formatComponent(part) + "\n</End>";
         } else if (header != null && action.equalsIgnoreCase("delete")) {
            while((line = reader.readLine()) != null && !line.startsWith("</End>")) {
               // Delete drops every component whose name line matches, not only the first. For
               // example, deleting r1 from a body holding blocks R1 and C1 leaves only the C1
               // block. Each dropped block is skipped through its closing tag, which is consumed
               // as well.
               if (line.startsWith("<Component>")) {
                  // A <Component> tag on the last line makes name null. The call below then
                  // throws, and the outer catch skips the write.
                  String name = reader.readLine();
                  if (name.equalsIgnoreCase(part.name)) {
                     String skipped;
                     while((skipped = reader.readLine()) != null && !skipped.startsWith("</Component>") && !skipped.startsWith("/End")) {
                     }
                  } else {
                     String withTag = content + line + "\n";
                     content = withTag + name + "\n";
                  }
               } else {
                  content = content + line + "\n";
               }
            }

            content = headerLine + content + "</End>";
         } else if (header != null && action.equalsIgnoreCase("replace")) {
            // replaced records whether a matching block was found together with its closing tag.
            // When none was, the new block is appended at the end, so replace also works as add.
            boolean replaced = false;

            while((line = reader.readLine()) != null && !line.startsWith("</End>")) {
               if (line.startsWith("<Component>")) {
                  String name = reader.readLine();
                  if (name.equalsIgnoreCase(part.name)) {
                     String skipped;
                     while((skipped = reader.readLine()) != null) {
                        if (skipped.startsWith("</Component>") || skipped.startsWith("/End")) {
                           replaced = true;
                           break;
                        }
                     }

                     // The new block takes the place of each matching block and keeps that block's
                     // position among the other components.
                     content = content + formatComponent(part) + "\n";
                  } else {
                     String withTag = content + line + "\n";
                     content = withTag + name + "\n";
                  }
               } else {
                  content = content + line + "\n";
               }
            }

            if (!replaced) {
               content = content + formatComponent(part) + "\n";
            }

            content = headerLine + content + "</End>";
         }

         // Reading is finished and its streams closed before the same entry is opened for writing.
         BoardUtils.closeStreams(reader, dataStream, fileStream);
         Writer writer = null;
         TConfig config = null;
         if (content.length() > 0) {
            try {
               TFile targetFile = new TFile(directory + "/" + fileName);
               config = TConfig.get();
               config = TConfig.push();
               config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));

               try {
                  writer = new TFileWriter((File)targetFile);
                  writer.write(content);
                  writer.flush();
               } catch (Exception e) {
               } finally {
                  try {
                     writer.close();
                  } catch (Exception e) {
                  }

               }
            } finally {
               try {
                  config.close();
               } catch (Exception e) {
               }

            }
         }
      } catch (Exception e) {
         // On a read or write failure the readers are closed here; the normal path closed them
         // before writing.
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (Exception e1) {
         }

         try {
            if (fileStream != null) {
               fileStream.close();
            }
         } catch (Exception e1) {
         }
      }

      try {
         // Unmounting commits the rewritten entry to the archive file. It runs on both the normal
         // path and the failure path.
         TVFS.umount();
      } catch (Exception e) {
      }

   }

   /**
    * Copies every field of source onto target. The spice model, symbol and footprint are
    * deep-copied through BoardUtils.deepCopy, so edits to the copy do not reach the source. When
    * one of those source objects is null, or its copy fails, target keeps the value it already had
    * instead of being cleared.
    */
   public static void copyComponent(PartEntry source, PartEntry target) {
      target.alias = source.alias;
      target.libraryName = source.libraryName;
      target.partFile = source.partFile;
      target.name = source.name;
      target.symbolFile = source.symbolFile;
      target.symbolName = source.symbolName;
      target.footprintFile = source.footprintFile;
      target.footprintName = source.footprintName;
      target.spiceFile = source.spiceFile;
      target.spiceName = source.spiceName;
      target.spicePinSequence = source.spicePinSequence;
      target.modelFile = source.modelFile;
      target.modelName = source.modelName;
      target.auxFile = source.auxFile;
      target.auxName = source.auxName;
      target.specification = source.specification;
      target.value = source.value;
      target.manufacturer = source.manufacturer;
      target.partNumber = source.partNumber;
      target.description = source.description;
      target.datasheet = source.datasheet;
      target.componentType = source.componentType;
      target.subType = source.subType;
      target.refPrefix = source.refPrefix;
      target.refNumber = source.refNumber;
      if (source.spiceModel != null) {
         try {
            target.spiceModel = (LibraryPartData)BoardUtils.deepCopy(source.spiceModel);
         } catch (Exception e) {
         }
      }

      if (source.symbol != null) {
         try {
            target.symbol = (SymbolModel)BoardUtils.deepCopy(source.symbol);
         } catch (Exception e) {
         }
      }

      if (source.footprint != null) {
         try {
            target.footprint = (Footprint)BoardUtils.deepCopy(source.footprint);
         } catch (Exception e) {
         }
      }

   }

   /**
    * Creates or overwrites the part file at directory/fileName so that it holds only
    * FileFormats.partHeader and a newline. updateComponentFile calls this before reading a file
    * that does not exist. Because the path is a TFile, directory may lead into an archive.
    */
   public static void createComponentFile(String directory, String fileName) {
      Writer writer = null;
      TConfig config = null;
      String header = FileFormats.partHeader + "\n";

      try {
         TFile targetFile = new TFile(directory + "/" + fileName);
         config = TConfig.get();
         config = TConfig.push();
         config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));

         try {
            writer = new TFileWriter((File)targetFile);
            writer.write(header);
            writer.flush();
         } catch (Exception e) {
         } finally {
            try {
               writer.close();
            } catch (Exception e) {
            }

         }
      } finally {
         try {
            config.close();
         } catch (Exception e) {
         }

      }

      try {
         TVFS.umount();
      } catch (Exception e) {
      }

   }

   /**
    * Returns the distinct lines listed under one type block of the archive's ID/type.id entry, in
    * file order. The block starts at a line equal to <section>, ignoring case, so for section
    * Resistor the lines after <RESISTOR> or <resistor> are gathered until one starts with </ or
    * <\. At most 1000 lines after the tag are read. An archive or entry that cannot be read yields
    * an empty list.
    */
   public static ArrayList readSectionItems(String libraryFile, String section) {
      BufferedReader reader = null;
      InputStream stream = null;
      InputStreamReader streamReader = null;
      ArrayList items = new ArrayList();
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(libraryFile);
         // The entry path is written with backslashes and turned into forward slashes, the
         // separator that zip entry names use.
         stream = zipFile.getInputStream(CadUtils.findZipEntry(zipFile, CadUtils.toForwardSlashes("\\ID\\type.id")));
         streamReader = new InputStreamReader(stream);
         reader = new BufferedReader(streamReader);
         String sectionTag = "<" + section + ">";
         String upperSectionTag = sectionTag.toUpperCase();

         String line;
         while((line = reader.readLine()) != null) {
            if (line.startsWith("<")) {
               boolean done = false;

               // From a '<' line on, this loop keeps reading from the same reader and checks each
               // line against the tag, until the block has been gathered or the entry ends.
               for(String entryLine = line; entryLine != null; entryLine = reader.readLine()) {
                  if (entryLine.toUpperCase().equals(upperSectionTag)) {
                     for(int i = 0; i < 1000; ++i) {
                        String item;
                        if ((item = reader.readLine()) != null) {
                           if (item.startsWith("</") || item.startsWith("<\\")) {
                              done = true;
                              break;
                           }

                           // An item that repeats, within the block or in a later block with the
                           // same tag, is added only once.
                           if (!items.contains(item)) {
                              items.add(item);
                           }
                        }
                     }
                  }

                  if (done) {
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
      }

      // Each close has its own try because any of these streams may still be null when opening the
      // archive failed.
      try {
         stream.close();
      } catch (Exception e) {
      }

      try {
         reader.close();
      } catch (Exception e) {
      }

      try {
         streamReader.close();
      } catch (Exception e) {
      }

      try {
         if (zipFile != null) {
            zipFile.close();
         }
      } catch (Exception e) {
      }

      return items;
   }

   /**
    * Builds a tree whose root is Type. Each <...> line of ID/type.id becomes a child of the root,
    * and each following line up to the next line starting with </ becomes a leaf under that child.
    * For example, the lines <Resistor>, SMD, THT and </Resistor> give a Resistor node with leaves
    * SMD and THT. On failure the tree built so far is returned.
    */
   public static DefaultMutableTreeNode buildTypeTree(String libraryFile) {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("Type");
      BufferedReader reader = null;
      InputStream stream = null;
      InputStreamReader streamReader = null;
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(libraryFile);
         stream = zipFile.getInputStream(CadUtils.findZipEntry(zipFile, CadUtils.toForwardSlashes("\\ID\\type.id")));
         streamReader = new InputStreamReader(stream);
         reader = new BufferedReader(streamReader);

         String line;
         while((line = reader.readLine()) != null) {
            if (line.startsWith("<")) {
               // The first and last characters are stripped, so <Resistor> becomes Resistor.
               String typeName = line.substring(1, line.length() - 1);
               DefaultMutableTreeNode typeNode = new DefaultMutableTreeNode(typeName);
               root.add(typeNode);

               String subType;
               // The 100000 count bounds one block; reaching the end of the entry also stops the
               // loop.
               for(int i = 0; i < 100000 && (subType = reader.readLine()) != null && !subType.startsWith("</"); ++i) {
                  typeNode.add(new DefaultMutableTreeNode(subType));
               }
            }
         }

         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return root;
      } catch (Exception e) {
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return root;
      }
   }

   /**
    * Returns the distinct type names in file order; these are the <...> lines of ID/type.id with
    * their first and last characters stripped, and each block's subtype lines are skipped. If the
    * entry ends inside a block, readLine returns null and calling startsWith on it throws. The
    * catch then returns the names gathered so far.
    */
   public static ArrayList readTypeNames(String libraryFile) {
      ArrayList typeNames = new ArrayList();
      BufferedReader reader = null;
      InputStream stream = null;
      InputStreamReader streamReader = null;
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(libraryFile);
         stream = zipFile.getInputStream(CadUtils.findZipEntry(zipFile, CadUtils.toForwardSlashes("\\ID\\type.id")));
         streamReader = new InputStreamReader(stream);
         reader = new BufferedReader(streamReader);

         String line;
         while((line = reader.readLine()) != null) {
            if (line.startsWith("<")) {
               String typeName = line.substring(1, line.length() - 1);
               if (!typeNames.contains(typeName)) {
                  typeNames.add(typeName);
               }

               String skipped;
               // Skips at most 1000 subtype lines. The same test reads and discards the closing </
               // line.
               for(int i = 0; i < 1000 && !(skipped = reader.readLine()).startsWith("</"); ++i) {
               }
            }
         }

         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return typeNames;
      } catch (Exception e) {
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return typeNames;
      }
   }

   /**
    * Returns the non-empty lines of ID/manu.id, sorted in String's natural order, which is
    * case-sensitive and puts uppercase letters before lowercase. Duplicates are kept, unlike in
    * readManufacturersFromDir.
    */
   public static ArrayList readManufacturers(String libraryFile) {
      ArrayList manufacturers = new ArrayList();
      BufferedReader reader = null;
      InputStream stream = null;
      InputStreamReader streamReader = null;
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(libraryFile);
         stream = zipFile.getInputStream(CadUtils.findZipEntry(zipFile, CadUtils.toForwardSlashes("\\ID\\manu.id")));
         streamReader = new InputStreamReader(stream);
         reader = new BufferedReader(streamReader);

         String line;
         while((line = reader.readLine()) != null) {
            if (line.length() > 0) {
               manufacturers.add(line);
            }
         }

         Collections.sort(manufacturers);
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return manufacturers;
      } catch (Exception e) {
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return manufacturers;
      }
   }

   /**
    * Reads ID\Manu.ID from a plain directory on disk instead of from an archive; the path is
    * joined with backslashes. It keeps file order and drops duplicates and empty lines, but does
    * not sort. Any failure returns what was read so far.
    */
   public static ArrayList readManufacturersFromDir(String directory) {
      ArrayList manufacturers = new ArrayList();

      try {
         String filePath = directory + "\\ID\\Manu.ID";
         FileInputStream fileStream = new FileInputStream(filePath);
         DataInputStream dataStream = new DataInputStream(fileStream);
         BufferedReader reader = new BufferedReader(new InputStreamReader(dataStream));

         String line;
         while((line = reader.readLine()) != null) {
            if (!manufacturers.contains(line) && line.length() > 0) {
               manufacturers.add(line);
            }
         }

         dataStream.close();
         reader.close();
         fileStream.close();
         return manufacturers;
      } catch (Exception e) {
         return manufacturers;
      }
   }

   /**
    * Parses a component block that may carry an embedded footprint. The header lines go through
    * parseComponent. The remaining lines are scanned for a <FOOTPRINT> block, and its lines up to
    * and including </FOOTPRINT> are parsed by BoardUtils.parseFootprint. Text with fewer than four
    * lines returns an empty PartEntry.
    */
   public static PartEntry parseComponentWithFootprint(String text) {
      PartEntry part = new PartEntry();
      String[] lines;
      if ((lines = text.split("\n")).length >= 4) {
         new StringBuilder().append(lines[0]).append("\n").append(lines[1]).append("\n").append(lines[2]).append("\n")
               .append(lines[3]).append("\n</Component>\n");

         try {
            part = parseComponent(text);
            // skip the tag, name, alias, field and pin sequence lines
            int index = 5;

            // The large count only bounds the loop. The loop ends at </Component>, at the end of
            // the footprint, or when index runs past the array, which throws and is caught below.
            for(int i = 0; i < 100000000; ++i) {
               String line;
               if ((line = lines[index++]).startsWith("</Component>")) {
                  return part;
               }

               if (line.startsWith("<FOOTPRINT>")) {
                  String footprintText = "";

                  for(int j = 0; j < 100000000; ++j) {
                     String footprintLine;
                     if ((footprintLine = lines[index++]).startsWith("</FOOTPRINT>")) {
                        // The closing tag line is included in the text handed to the footprint
                        // parser, which then sets mirrored from BoardUtils.hasSideLayer.
                        part.footprint = BoardUtils.parseFootprint(footprintText + footprintLine + "\n");
                        if (BoardUtils.hasSideLayer(part.footprint)) {
                           part.footprint.mirrored = true;
                        } else {
                           part.footprint.mirrored = false;
                        }

                        return part;
                     }

                     footprintText = footprintText + footprintLine + "\n";
                  }
               }
            }

            return part;
         } catch (Exception e) {
            return part;
         }
      }

      return part;
   }

   /**
    * Returns the path string of every node of the Component tree read from path, in preorder, so
    * the root comes first and each parent comes before its children.
    */
   public static ArrayList listComponentNodes(String path) {
      ArrayList nodePaths = new ArrayList();
      DefaultMutableTreeNode root = BoardUtils.readTreeRoot(path, "Component");
      Enumeration nodes = root.preorderEnumeration();

      while(nodes.hasMoreElements()) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
         String nodePath = CadUtils.getNodePath(node);
         nodePaths.add(nodePath);
      }

      return nodePaths;
   }

   /**
    * Finds which package directory from CadUtils.loadPackageList contains path and returns it, or
    * returns an empty string when none does. The path is made relative with a leading backslash,
    * its backslashes are replaced by the platform separator, and it is appended to each directory
    * in list order; the first existing match wins. For example, with the relative path
    * \Passive\R.lib and the directories /opt/a and /opt/b on Unix, /opt/a/Passive/R.lib is tested
    * first.
    */
   public static String findLibraryDir(String path) {
      String libraryDir = "";
      ArrayList packageDirs = CadUtils.loadPackageList();
      String relativePath;
      if (!(relativePath = BoardUtils.toRootedWindowsPath(path)).startsWith("\\")) {
         relativePath = "\\" + relativePath;
      }

      for(int i = 0; i < packageDirs.size(); ++i) {
         String candidate = (String)packageDirs.get(i) + relativePath.replace("\\", File.separator);
         if (new TFile(candidate).exists()) {
            libraryDir = (String)packageDirs.get(i);
            break;
         }
      }

      return libraryDir;
   }

   /**
    * Returns the line after each <Component> tag of one archive entry, that is, each component
    * name, and stops at </End>. The finally block closes the streams on every path, including the
    * early return.
    */
   public static ArrayList readComponentLines(String libraryFile, String entryName) {
      BufferedReader reader = null;
      InputStream stream = null;
      InputStreamReader streamReader = null;
      ZipFile zipFile = null;
      ArrayList componentNames = new ArrayList();

      try {
         zipFile = new ZipFile(libraryFile);
         ZipEntry entry = CadUtils.findZipEntry(zipFile, entryName);
         stream = zipFile.getInputStream(entry);
         streamReader = new InputStreamReader(stream);
         reader = new BufferedReader(streamReader);

         String line;
         while((line = reader.readLine()) != null) {
            if (line.startsWith("<Component>")) {
               componentNames.add(reader.readLine());
               continue;
            }

            if (line.startsWith("</End>")) {
               return componentNames;
            }
         }

         return componentNames;
      } catch (Exception e) {
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return componentNames;
      } finally {
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
      }
   }

   /**
    * Loads part's symbol with SymbolLibraryIo.findSymbol. The entry comes from part.symbolFile,
    * converted to a zip-relative path and placed under folder when folder is non-empty. When a
    * symbol is found and its rotation field is not 1, every attribute text is set to the alias.
    * Errors are ignored.
    */
   public static void loadSymbol(String libraryFile, String folder, PartEntry part) {
      try {
         String symbolPath = BoardUtils.toRelativeZipPath(part.symbolFile);
         if (folder.length() > 0) {
            part.symbol = SymbolLibraryIo.findSymbol(libraryFile, folder + "/" + symbolPath, part.symbolName);
         } else {
            part.symbol = SymbolLibraryIo.findSymbol(libraryFile, symbolPath, part.symbolName);
         }

         if (part.symbol != null && part.symbol.rotation != 1) {
            BoardUtils.setAllAttributeTexts(part.symbol, part.alias);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Looks up the footprint the same way loadSymbol looks up the symbol, reading it with
    * BoardUtils.readFootprint from part.footprintFile and part.footprintName.
    */
   public static void loadFootprint(String libraryFile, String folder, PartEntry part) {
      try {
         String footprintPath = BoardUtils.toRelativeZipPath(part.footprintFile);
         if (folder.length() > 0) {
            part.footprint = BoardUtils.readFootprint(libraryFile, folder + "/" + footprintPath, part.footprintName);
         } else {
            part.footprint = BoardUtils.readFootprint(libraryFile, footprintPath, part.footprintName);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Scans the entry partFile of the library archive for a <Component> block whose name matches
    * componentName ignoring case. It fills a new PartEntry from that block's alias line and field
    * line. Returns null when no block matches or the archive cannot be read.
    */
   public static PartEntry readComponent(String libraryFile, String partFile, String componentName) {
      PartEntry part = null;
      InputStream stream = null;
      BufferedReader reader = null;
      InputStreamReader streamReader = null;
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(libraryFile);
         String zipPath = BoardUtils.toRelativeZipPath(partFile);
         stream = zipFile.getInputStream(CadUtils.findZipEntry(zipFile, zipPath));
         streamReader = new InputStreamReader(stream);
         reader = new BufferedReader(streamReader);

         String line;
         while((line = reader.readLine()) != null) {
            if (line.startsWith("<Component>")) {
               String name;
               // A tag followed by the end of the entry, or by </End>, ends the search with no
               // match.
               if ((name = reader.readLine()) == null || name.startsWith("</End>")) {
                  break;
               }

               if (name.equalsIgnoreCase(componentName)) {
                  part = new PartEntry();
                  part.name = name;
                  String alias;
                  if ((alias = reader.readLine()) != null && !alias.startsWith("<End>")) {
                     part.alias = alias;
                     String fieldLine;
                     if ((fieldLine = reader.readLine()) != null && !fieldLine.startsWith("</End>") && !fieldLine.startsWith("/<Component>")) {
                        // the component fields are separated by '$'
                        String[] values = fieldLine.split("\\$");
                        int index = 0;
                        part.refPrefix = values[index++];

                        // index is advanced before parseInt runs. A bad reference number therefore
                        // leaves refNumber at its default, and parsing goes on with the next
                        // field.
                        try {
                           part.refNumber = Integer.parseInt(values[index++]);
                        } catch (Exception e) {
                        }

                        // Fewer than 20 fields throw ArrayIndexOutOfBoundsException, which is
                        // caught at the end of the method. The fields set so far are kept, and the
                        // partial part is returned.
                        part.componentType = values[index++];
                        part.subType = values[index++];
                        part.value = values[index++];
                        part.manufacturer = values[index++];
                        part.partNumber = values[index++];
                        part.description = values[index++];
                        part.specification = values[index++];
                        part.datasheet = values[index++];
                        part.footprintFile = values[index++];
                        part.footprintName = values[index++];
                        part.symbolFile = values[index++];
                        part.symbolName = values[index++];
                        part.modelFile = values[index++];
                        part.modelName = values[index++];
                        part.spiceFile = values[index++];
                        part.spiceName = values[index++];
                        part.auxFile = values[index++];
                        part.auxName = values[index];
                        // The footprint starts as an empty Footprint object rather than null.
                        part.footprint = new Footprint();
                        // Only the two SPICE component types load their model from the archive. A
                        // failed load leaves spiceModel unset.
                        if (part.componentType.equalsIgnoreCase(ComponentTypes.spiceFunctionType) || part.componentType.equalsIgnoreCase(ComponentTypes.spiceSourceType)) {
                           try {
                              part.spiceModel = BoardUtils.loadModelFromZip(libraryFile, part.spiceFile, part.spiceName);
                           } catch (Exception e) {
                           }
                        }

                        String pinLine;
                        // The line after the fields may hold the SPICE pin sequence after the
                        // SPICE_PinSeq: prefix.
                        if ((pinLine = reader.readLine()) != null && !pinLine.startsWith("</End>") && !pinLine.startsWith("/<Component>")) {
                           if (pinLine.startsWith("SPICE_PinSeq:")) {
                              part.spicePinSequence = pinLine.substring("SPICE_PinSeq:".length());
                              part.partFile = partFile;
                              CadUtils.closeStreams(stream, reader, streamReader, zipFile);

                              try {
                                 TVFS.umount();
                              } catch (Exception e) {
                              }
                           }

                           // Both branches go back to the outer scan instead of returning. The
                           // part is then returned from the tail of the method, which also sets
                           // partFile and libraryName.
                           continue;
                        }

                        // The returns below set partFile but leave before the tail, so libraryName
                        // stays unset on these paths.
                        CadUtils.closeStreams(stream, reader, streamReader, zipFile);
                        part.partFile = partFile;

                        try {
                           TVFS.umount();
                        } catch (Exception e) {
                        }

                        return part;
                     }

                     CadUtils.closeStreams(stream, reader, streamReader, zipFile);
                     part.partFile = partFile;

                     try {
                        TVFS.umount();
                     } catch (Exception e) {
                     }

                     return part;
                  }

                  CadUtils.closeStreams(stream, reader, streamReader, zipFile);
                  // When the alias line is missing, this path stores the zip-relative form of
                  // partFile instead of partFile itself.
                  part.partFile = zipPath;

                  try {
                     TVFS.umount();
                  } catch (Exception e) {
                  }

                  return part;
               }
            }
         }
      } catch (Exception e) {
      }

      // The tail is reached after a failure, after the entry ends, or after the pin-line branch.
      // The streams are closed and the archive unmounted before the result is finished.
      CadUtils.closeStreams(stream, reader, streamReader, zipFile);

      try {
         TVFS.umount();
      } catch (Exception e) {
      }

      if (part != null) {
         part.partFile = partFile;
         // Only for names ending in .zip, ignoring case: "C:\libs\Passive.zip" gives
         // "Passive.zip". A name with no separator leaves libraryName unset.
         if (libraryFile.toLowerCase().endsWith(".zip")) {
            int separator;
            if ((separator = libraryFile.lastIndexOf(File.separator)) >= 0) {
               part.libraryName = libraryFile.substring(separator + 1);
            }
         }
      }

      return part;
   }

   /**
    * Formats part as a <Component> block: the name, the alias, one line of twenty '$'-separated
    * fields and a SPICE_PinSeq line, closed by </Component> with no final newline. Null or empty
    * text fields are written as NULL, so every field keeps its position when the line is split
    * again. Returns an empty string when part is null or has no name. For example, prefix R,
    * number 1, type Resistor and no other fields give R$1$Resistor followed by seventeen $NULL
    * fields.
    */
   public static String formatComponent(PartEntry part) {
      if (part != null) {
         String refPrefix = "";
         String refNumber = "0";
         if (part != null) {
            refPrefix = part.refPrefix;
            refNumber = Integer.toString(part.refNumber);
         }

         if (part.name != null && part.name.length() > 0) {
            String text = part.name + "\n";
            if (part.alias != null && part.alias.length() > 0) {
               text = text + part.alias + "\n";
            } else {
               text = text + "NULL\n";
            }

            // The reference prefix is written as it is, without the NULL substitution that the
            // other fields get.
            text = text + refPrefix + "$" + refNumber + "$";
            if (part.componentType != null && part.componentType.length() > 0) {
               text = text + part.componentType + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.subType != null && part.subType.length() > 0) {
               text = text + part.subType + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.value != null && part.value.length() > 0) {
               text = text + part.value + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.manufacturer != null && part.manufacturer.length() > 0) {
               text = text + part.manufacturer + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.partNumber != null && part.partNumber.length() > 0) {
               text = text + part.partNumber + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.description != null && part.description.length() > 0) {
               text = text + part.description + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.specification != null && part.specification.length() > 0) {
               text = text + part.specification + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.datasheet != null && part.datasheet.length() > 0) {
               text = text + part.datasheet + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.footprintFile != null && part.footprintFile.length() > 0) {
               text = text + part.footprintFile + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.footprintName != null && part.footprintName.length() > 0) {
               text = text + part.footprintName + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.symbolFile != null && part.symbolFile.length() > 0) {
               text = text + part.symbolFile + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.symbolName != null && part.symbolName.length() > 0) {
               text = text + part.symbolName + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.modelFile != null && part.modelFile.length() > 0) {
               text = text + part.modelFile + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.modelName != null && part.modelName.length() > 0) {
               text = text + part.modelName + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.spiceFile != null && part.spiceFile.length() > 0) {
               text = text + part.spiceFile + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.spiceName != null && part.spiceName.length() > 0) {
               text = text + part.spiceName + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.auxFile != null && part.auxFile.length() > 0) {
               text = text + part.auxFile + "$";
            } else {
               text = text + "NULL$";
            }

            if (part.auxName != null && part.auxName.length() > 0) {
               text = text + part.auxName + "$";
            } else {
               text = text + "NULL$";
            }

            // Each field appends its own trailing '$', so the last one is removed and the line
            // ends on the aux name.
            if (text.endsWith("$")) {
               text = text.substring(0, text.length() - 1);
            }

            text = text + "\nSPICE_PinSeq:" + part.spicePinSequence + "\n";
            return "<Component>\n" + text + "</Component>";
         }
      }

      return "";
   }

   /**
    * Formats a part as a keyed <Component> block. It writes Key, Path, Alias, Ref and Attr header
    * lines, then a Displayflag line of five symbol flags. Next comes a <SYMBOL> section holding
    * the symbol's rotation field as type and a gate array, and, for the SPICE types, a <SPICE>
    * section. In the gate array each layer writes its index, then one <Gate> block per graphic
    * with position, angle, lock and hidden flags, three label placements and visibility flags. A
    * null part gives just </Component>.
    */
   public static String formatComponentWithKey(PartEntry part, int key) {
      String text = "";
      if (part != null) {
         SymbolModel symbol = part.symbol;
         String header = "<Component>\n" + "Key:" + Integer.toString(key) + "\n";
         String libraryName = part.libraryName;
         int separator;
         // The check is > 0, not >= 0, so a separator at index 0 is kept. Example: "D:\lib\A.zip"
         // gives "A.zip".
         if ((separator = part.libraryName.lastIndexOf(File.separator)) > 0) {
            libraryName = part.libraryName.substring(separator + 1);
         }

         header = header + "Path:" + libraryName + "$" + part.partFile + "$" + part.name + "\n";
         String refPrefix = part.refPrefix;
         String refNumber = Integer.toString(part.refNumber);
         if (part.name != null && part.name.length() > 0) {
            if (part.alias != null && part.alias.length() > 0) {
               header = header + "Alias:" + part.alias + "\n";
            } else {
               header = header + "Alias:NULL\n";
            }

            header = header + "Ref:" + refPrefix + "$" + refNumber + "\n";
            // Attr takes the attribute text of the first graphic in the first layer.
            SymbolGraphic firstGraphic = (SymbolGraphic)((SymbolLayer)part.symbol.layers.get(0)).parts.get(0);
            header = header + "Attr:" + firstGraphic.attributeText.getText() + "\n";
         }

         header = header + "Displayflag:" + Boolean.toString(symbol.showPower) + "$" + Boolean.toString(symbol.showGrid) + "$" + Boolean.toString(symbol.showLabels) + "$" + Boolean.toString(symbol.showPinNames) + "$" + Boolean.toString(symbol.showPinNumbers) + "\n";
         String gates = "";
         if (part.symbol != null) {
            gates = gates + "<GateArray>\n";
            ArrayList layers = part.symbol.layers;
            int layerCount = layers.size();

            for(int layerIndex = 0; layerIndex < layerCount; ++layerIndex) {
               SymbolLayer layer = (SymbolLayer)layers.get(layerIndex);
               gates = gates + Integer.toString(layerIndex) + "\n";
               ArrayList graphics = layer.parts;

               for(int gateIndex = 0; gateIndex < graphics.size(); ++gateIndex) {
                  SymbolGraphic graphic = (SymbolGraphic)graphics.get(gateIndex);
                  gates = gates + "<Gate>\n";
                  gates = gates + Integer.toString(gateIndex) + "\n";
                  // Coordinates and angle are written with three decimals through
                  // CadUtils.formatDecimal. The label offsets below are concatenated without that
                  // formatting.
                  gates = gates + "Pos:" + CadUtils.formatDecimal(graphic.posX, 3) + "," + CadUtils.formatDecimal(graphic.posY, 3) + "," + CadUtils.formatDecimal(graphic.getAngle(), 3) + "," + Boolean.toString(graphic.locked) + "," + Boolean.toString(graphic.hidden) + "\n";
                  TextLabel refLabel = graphic.typeText;
                  gates = gates + "Ref:" + refLabel.offsetX + "," + refLabel.offsetY + "," + Integer.toString(refLabel.getSize()) + "," + refLabel.getAngle() + "\n";
                  TextLabel attributeLabel = graphic.attributeText;
                  gates = gates + "Attr:" + attributeLabel.offsetX + "," + attributeLabel.offsetY + "," + Integer.toString(attributeLabel.getSize()) + "," + attributeLabel.getAngle() + "\n";
                  TextLabel nameLabel = graphic.partNameText;
                  gates = gates + "Name:" + nameLabel.offsetX + "," + nameLabel.offsetY + "," + Integer.toString(nameLabel.getSize()) + "," + nameLabel.getAngle() + "\n";
                  gates = gates + "Visible:" + Boolean.toString(graphic.enabled) + "," + Boolean.toString(graphic.showPinNumbers) + "," + Boolean.toString(graphic.showName) + "," + Boolean.toString(graphic.showValue) + "," + Boolean.toString(graphic.flipped) + "\n";
                  gates = gates + "</Gate>\n";
               }
            }

            gates = gates + "</GateArray>\n";
         }

         String typeLine = "type:" + Integer.toString(symbol.rotation);
         text = header + "<SYMBOL>\n" + typeLine + "\n" + gates + "</SYMBOL>\n";
         // The SPICE section is written only for the two SPICE component types, and only when a
         // model is set. It holds the model's name, title, library and symbol, one per line.
         if (part.spiceModel != null && (part.componentType.equalsIgnoreCase(ComponentTypes.spiceFunctionType) || part.componentType.equalsIgnoreCase(ComponentTypes.spiceSourceType))) {
            LibraryPartData model = part.spiceModel;
            String spiceText;
            if ((spiceText = model.name + "\n" + model.title + "\n" + model.library + "\n" + model.symbol).length() > 0) {
               text = text + "<SPICE>\n" + spiceText + "\n</SPICE>\n";
            }
         }
      }

      return text + "</Component>";
   }

   /**
    * Writes the list to directory/ID/manu.id, one entry per line with no trailing newline,
    * replacing the entry's previous text. An empty list writes nothing, so the old entry stays as
    * it was.
    */
   public static void writeManufacturers(String directory, ArrayList manufacturers) {
      String content = "";

      for(int i = 0; i < manufacturers.size(); ++i) {
         content = content + (String)manufacturers.get(i) + "\n";
      }

      if (content.endsWith("\n")) {
         content = content.substring(0, content.length() - 1);
      }

      Writer writer = null;
      TConfig config = null;
      if (content.length() > 0) {
         try {
            TFile targetFile = new TFile(directory + "/ID/manu.id");
            config = TConfig.get();
            config = TConfig.push();
            config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));

            try {
               writer = new TFileWriter((File)targetFile);
               writer.write(content);
               writer.flush();
            } catch (Exception e) {
            } finally {
               try {
                  writer.close();
               } catch (Exception e) {
               }

            }
         } finally {
            try {
               config.close();
            } catch (Exception e) {
            }

         }
      }

      try {
         TVFS.umount();
      } catch (Exception e) {
      }

   }

   /**
    * Returns the non-empty lines of ID/Spec.id in the archive, sorted in String's natural order,
    * with duplicates kept. On failure the archive is unmounted as well.
    */
   public static ArrayList readSpecs(String libraryFile) {
      ArrayList specs = new ArrayList();
      BufferedReader reader = null;
      InputStream stream = null;
      InputStreamReader streamReader = null;
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(libraryFile);
         stream = zipFile.getInputStream(CadUtils.findZipEntry(zipFile, CadUtils.toForwardSlashes("\\ID\\Spec.id")));
         streamReader = new InputStreamReader(stream);
         reader = new BufferedReader(streamReader);

         String line;
         while((line = reader.readLine()) != null) {
            if (line.length() > 0) {
               specs.add(line);
            }
         }

         Collections.sort(specs);
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);
         return specs;
      } catch (Exception e) {
         CadUtils.closeStreams(stream, reader, streamReader, zipFile);

         try {
            TVFS.umount();
         } catch (Exception e1) {
         }

         return specs;
      }
   }

   /**
    * Writes content as the whole text of directory/fileName, through the archive when the path
    * leads into one, and commits it by unmounting. Empty content writes nothing.
    */
   public static void writeTextFile(String directory, String fileName, String content) {
      Writer writer = null;
      TConfig config = null;
      if (content.length() > 0) {
         try {
            TFile targetFile = new TFile(directory + "/" + fileName);
            config = TConfig.get();
            config = TConfig.push();
            config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));

            try {
               writer = new TFileWriter((File)targetFile);
               writer.write(content);
               writer.flush();
            } catch (Exception e) {
            } finally {
               try {
                  writer.close();
               } catch (Exception e) {
               }

            }
         } finally {
            try {
               config.close();
            } catch (Exception e) {
            }

         }
      }

      try {
         TVFS.umount();
      } catch (Exception e) {
      }

   }

   /**
    * Writes the specification list to directory/ID/Spec.id in the same form as writeManufacturers:
    * one entry per line, no trailing newline, and nothing written for an empty list.
    */
   public static void writeSpecs(String directory, ArrayList specs) {
      String content = "";

      for(int i = 0; i < specs.size(); ++i) {
         content = content + (String)specs.get(i) + "\n";
      }

      if (content.endsWith("\n")) {
         content = content.substring(0, content.length() - 1);
      }

      Writer writer = null;
      TConfig config = null;
      if (content.length() > 0) {
         try {
            TFile targetFile = new TFile(directory + "/ID/Spec.id");
            config = TConfig.get();
            config = TConfig.push();
            config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));

            try {
               writer = new TFileWriter((File)targetFile);
               writer.write(content);
               writer.flush();
            } catch (Exception e) {
            } finally {
               try {
                  writer.close();
               } catch (Exception e) {
               }

            }
         } finally {
            try {
               config.close();
            } catch (Exception e) {
            }

         }
      }

      try {
         TVFS.umount();
      } catch (Exception e) {
      }

   }

   /**
    * Returns text with the first section removed; the section opens with a line equal to tag,
    * ignoring case, and runs through its closing line, which is tag with its leading '<' replaced
    * by </. Every kept line ends with a newline. For example, the lines a, <SPICE>, x, </SPICE>
    * and b with tag <SPICE> give a and b, each followed by a newline.
    */
   public static String extractSection(String text, String tag) {
      String[] lines = text.split("\n");
      String result = "";

      for(int i = 0; i < lines.length; ++i) {
         String line;
         if ((line = lines[i]).equalsIgnoreCase(tag)) {
            ++i;
            String endTag = "</" + tag.substring(1);

            // When no closing line follows, i stays just past the tag. Only the tag line is then
            // removed, and the section's contents are kept.
            for(int j = i; j < lines.length; ++j) {
               if (lines[j].equalsIgnoreCase(endTag)) {
                  i = j + 1;
                  break;
               }
            }

            for(int j = i; j < lines.length; ++j) {
               result = result + lines[j] + "\n";
            }

            return result;
         }

         // Text without the tag comes back with each line ending in a newline; split has already
         // dropped trailing empty lines.
         result = result + line + "\n";
      }

      return result;
   }

   /**
    * Appends a section to text. Trailing newlines are trimmed first, then the tag line, the body
    * and the closing tag follow, with no newline at the end. body needs its own final newline, or
    * the closing tag joins its last line. For example, text a with two newlines, tag <SPICE> and
    * body x with a newline give a, <SPICE>, x and </SPICE> on four lines.
    */
   public static String wrapSection(String text, String tag, String body) {
      String trimmed = text;
      while(trimmed.endsWith("\n")) {
         trimmed = trimmed.substring(0, trimmed.length() - 1);
      }

      // tag.substring(1) drops the '<', so <SPICE> closes with </SPICE>.
      return trimmed + "\n" + tag + "\n" + body + "</" + tag.substring(1);
   }
}
