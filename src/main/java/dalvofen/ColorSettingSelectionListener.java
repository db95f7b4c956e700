/*
 * Loads the chosen colour setting file whenever the owner's list selection changes, and fills the
 * conductive and non-conductive tables from it. Lines are read until one starts with "<PCB
 * COLOR>". Up to 100 lines after that are then parsed until "</PCB COLOR>" or end of file. Rows
 * are written from row 0 over what the tables held. Any error ends loading silently and keeps the
 * rows already written.
 */
package dalvofen;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import PCB.BoardUtils;

final class ColorSettingSelectionListener implements ListSelectionListener {
   private ColorSetting owner;

   ColorSettingSelectionListener(ColorSetting colorSetting) {
      this.owner = colorSetting;
   }

   @Override
   public final void valueChanged(ListSelectionEvent de) {
      String str = (String)this.owner.fileList.getSelectedValue();
      String path;
      if ((path = this.owner.pathField.getText() + java.io.File.separator + str) != null && path.length() > 0) {
         BufferedReader reader = null;
         try {
            // c becomes 1 when the colour block ends, at the end marker or at end of file, and
            // that stops the outer loop. If 100 lines pass with no end marker, c stays -1, and the
            // outer loop looks for another "<PCB COLOR>" line.
            int c = -1;
            FileInputStream in = new FileInputStream(path);
            DataInputStream dataIn = new DataInputStream(in);
            reader = new BufferedReader(new InputStreamReader(dataIn));

            do {
               if ((str = reader.readLine()) == null) {
                  return;
               }

               if (str.startsWith("<PCB COLOR>")) {
                  for(int elements = 0; elements < 100; ++elements) {
                     if ((str = reader.readLine()) == null || str.startsWith("</PCB COLOR>")) {
                        c = 1;
                        break;
                     }

                     int index;
                     int i;
                     int j;
                     String token;
                     if (str.startsWith("Non-Conductive")) {
                        // records of layer index, colour and visibility
                        String[] tokens = str.split(",");
                        j = 0;

                        // Token 0 is the label, and each record takes three tokens: i moves two
                        // inside the loop and one in its header. For
                        // "Non-Conductive,3,-65536,true", row 0 gets 3, the name of layer 3, a
                        // Color from -65536, and true.
                        for(i = 1; i < tokens.length; ++i) {
                           // A record cut short throws ArrayIndexOutOfBoundsException, and a
                           // non-numeric index or colour throws NumberFormatException. Either one
                           // ends loading at the catch.
                           index = Integer.parseInt(tokens[i++]);
                           token = BoardUtils.getLayerNameByIndex(index);
                           Color color = new Color(Integer.parseInt(tokens[i++]));
                           // Boolean.parseBoolean returns false for any text but "true" in any
                           // case, so a bad visibility token never stops loading.
                           boolean layer = Boolean.parseBoolean(tokens[i]);
                           this.owner.nonConductiveTable.setValueAt(index, j, 0);
                           this.owner.nonConductiveTable.setValueAt(token, j, 1);
                           this.owner.nonConductiveTable.setValueAt(color, j, 2);
                           this.owner.nonConductiveTable.setValueAt(layer, j++, 3);
                        }
                     } else if (str.startsWith("Conductive")) {
                        // records of layer index followed by four colour and visibility pairs
                        String[] tokens = str.split(",");
                        j = 0;

                        // Each record spans nine tokens, an index and then four colour and
                        // visibility pairs, so row j fills columns 0 to 9.
                        for(i = 1; i < tokens.length; ++i) {
                           index = Integer.parseInt(tokens[i++]);
                           token = BoardUtils.getLayerNameByIndex(index);
                           Color color1 = new Color(Integer.parseInt(tokens[i++]));
                           boolean visible1 = Boolean.parseBoolean(tokens[i++]);
                           Color color2 = new Color(Integer.parseInt(tokens[i++]));
                           boolean visible2 = Boolean.parseBoolean(tokens[i++]);
                           Color color3 = new Color(Integer.parseInt(tokens[i++]));
                           boolean visible3 = Boolean.parseBoolean(tokens[i++]);
                           Color color4 = new Color(Integer.parseInt(tokens[i++]));
                           boolean visible4 = Boolean.parseBoolean(tokens[i]);
                           this.owner.conductiveTable.setValueAt(index, j, 0);
                           this.owner.conductiveTable.setValueAt(token, j, 1);
                           this.owner.conductiveTable.setValueAt(color1, j, 2);
                           this.owner.conductiveTable.setValueAt(visible1, j, 3);
                           this.owner.conductiveTable.setValueAt(color2, j, 4);
                           this.owner.conductiveTable.setValueAt(visible2, j, 5);
                           this.owner.conductiveTable.setValueAt(color3, j, 6);
                           this.owner.conductiveTable.setValueAt(visible3, j, 7);
                           this.owner.conductiveTable.setValueAt(color4, j, 8);
                           this.owner.conductiveTable.setValueAt(visible4, j++, 9);
                        }
                     }
                  }
               }
            } while (c <= 0);

         } catch (Exception ignored) {
         } finally {
            // Closing the BufferedReader also closes the streams it wraps. This also runs after
            // the early return at end of file.
            if (reader != null) {
               try {
                  reader.close();
               } catch (IOException ignored) {
               }
            }
         }

      }
   }
}
