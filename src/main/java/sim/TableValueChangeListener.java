/*
 * Runs when the channel table changes. It copies each row's colour, visibility and offset back
 * onto the trace named in that row, then rewrites the row's unit column from the trace. An offset
 * is accepted only when its text passes the SiUnits check for the trace's mode, and the offset
 * field shows it when the row is the channel chosen in channelCombo. The work runs between
 * setFrozen(false) and setFrozen(true), and layout runs last.
 */
package sim;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TableValueChangeListener implements PropertyChangeListener {
   private SimulationPanel owner;

   TableValueChangeListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void propertyChange(PropertyChangeEvent event) {
      // Skipped while frozenVolts is set or while channelTable is null.
      if (!this.owner.frozenVolts && this.owner.channelTable != null) {
         this.owner.setFrozen(false);
         String selected = (String)this.owner.channelCombo.getSelectedItem();

         // Columns are read by index: 0 is the colour, 1 the trace name, 3 the offset text and 4
         // the visibility. Column 2 is only written here.
         for(int r = 0; r < this.owner.channelTable.getRowCount(); ++r) {
            Color co = (Color)this.owner.channelTable.getValueAt(r, 0);
            String volts = (String)this.owner.channelTable.getValueAt(r, 1);
            String offset = (String)this.owner.channelTable.getValueAt(r, 3);
            Boolean vis = (Boolean)this.owner.channelTable.getValueAt(r, 4);
            Plot trace = SiUnits.findByName(this.owner.plot.traces, volts);
            // A row whose name matches no trace is left unchanged.
            if (trace != null) {
               trace.setColor(co);
               trace.visible = vis;
               // Mode 0 is handled as voltage. If the offset text fails the mode's check, the old
               // threshold stays, but the unit column is still refreshed. A trace in a mode other
               // than these five gets only its colour and visibility updated.
               if (trace.mode == 0) {
                  if (SiUnits.isVoltage(offset)) {
                     trace.setThreshold(SiUnits.parseValueLenient(offset));
                     // The offset field is updated only for the selected channel, with names
                     // compared ignoring case.
                     if (trace.plotName.equalsIgnoreCase(selected)) {
                        this.owner.offsetField.setText(offset);
                     }
                  }

                  this.owner.channelTable.setValueAt(trace.yUnit, r, 2);
               } else if (trace.mode == ParamType.CURRENT) {
                  if (SiUnits.isCurrent(offset)) {
                     trace.setThreshold(SiUnits.parseCurrent(offset));
                     if (trace.plotName.equalsIgnoreCase(selected)) {
                        this.owner.offsetField.setText(offset);
                     }
                  }

                  this.owner.channelTable.setValueAt(trace.yUnit, r, 2);
               } else if (trace.mode == ParamType.POWER) {
                  if (SiUnits.isPower(offset)) {
                     trace.setThreshold(SiUnits.parsePower(offset));
                     if (trace.plotName.equalsIgnoreCase(selected)) {
                        this.owner.offsetField.setText(offset);
                     }
                  }

                  this.owner.channelTable.setValueAt(trace.yUnit, r, 2);
               } else if (trace.mode == ParamType.PLAIN) {
                  if (SiUnits.isPlainNumber(offset)) {
                     trace.setThreshold(SiUnits.parsePlain(offset));
                     if (trace.plotName.equalsIgnoreCase(selected)) {
                        this.owner.offsetField.setText(offset);
                     }
                  }

                  this.owner.channelTable.setValueAt(trace.yUnit, r, 2);
               } else if (trace.mode == ParamType.DECIBEL) {
                  if (SiUnits.isDecibel(offset)) {
                     trace.setThreshold(SiUnits.parseDecibel(offset));
                     if (trace.plotName.equalsIgnoreCase(selected)) {
                        this.owner.offsetField.setText(offset);
                     }
                  }

                  this.owner.channelTable.setValueAt(trace.yUnit, r, 2);
               }
            }
         }

         // Setting frozen back before layout matches the order the other channel handlers use.
         this.owner.setFrozen(true);
         this.owner.layoutComponents();
      }
   }
}
