/*
 * Carries out the commands of a part's popup menu on the part, symbol model and selected graphic
 * held in a shared selection state, then repaints the schematic. Each command string is matched in
 * one if-else chain. Dialogs gather input for the rename, text, replace and spice-model commands,
 * and the edits themselves go through PCB.BoardUtils helpers. An undo edit is recorded on the
 * panel before dispatch, for every command. Commands whose text is joined by " : " select or swap
 * graphics inside the part's symbol model.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Handles popup menu actions for a selected schematic part.
 */
final class PartPopupActionListener implements ActionListener {
    private SchematicPanel schematic;
    /**
     * Read at the moment a command runs: its part, symbolModel and selectedSymbol are the targets,
     * and "Get" commands replace selectedSymbol.
     */
    private welriren.SelectionState selection;

    PartPopupActionListener(SchematicPanel schematic,
                            welriren.SelectionState selection) {
        this.schematic = schematic;
        this.selection = selection;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String string = event.getActionCommand();
        // Runs before the command is matched, so every command passes through addUndoEdit with the
        // current part and index, including unknown ones and those the user cancels.
        this.schematic.addUndoEdit(209, this.selection.part, this.selection.selectedIndex);
        if (string.equals("Rename Ref")) {
            // A cancelled dialog yields null, and calling equals on it throws, so the empty catch
            // ends the command with no change. An empty string is also ignored.
            try {
                String newRef;
                if (!(newRef = JOptionPane
                        .showInputDialog(null, "Enter new ref ", "Enter new ref ", JOptionPane.QUESTION_MESSAGE))
                        .equals(null)
                        && newRef.length() > 0) {
                    // The new ref is applied only if isValidRefName accepts it for this schematic;
                    // otherwise a message asks for a trailing digit.
                    if (SchematicPanel.isValidRefName(this.schematic, newRef)) {
                        PCB.BoardUtils.setNameAndIndex(this.selection.part, newRef);
                    } else {
                        JOptionPane.showMessageDialog(null, "Reference must end with digit 0-9");
                    }
                }
            } catch (Exception exception) {
            }
        } else if (string.equals("Change attribut text")) {
            // Null and empty input are handled the same way as in the rename branch.
            try {
                String newText;
                if (!(newText = JOptionPane
                        .showInputDialog(null, "Enter new text ", "Enter new text ", JOptionPane.QUESTION_MESSAGE))
                        .equals(null)
                        && newText.length() > 0) {
                    PCB.BoardUtils.setAllAttributeTexts(this.selection.symbolModel, newText);
                }
            } catch (Exception exception) {
            }
        } else if (string.equals("Rotate")) {
            PCB.BoardUtils.rotateBy90(this.selection.selectedSymbol);
        } else if (string.equals("Flip horizontal")) {
            // Mirroring toggles locked, negates the angle and adds 360 to a negative result, then
            // rint rounds to a whole degree: an angle of 30 becomes 330.
            cytavel.SymbolGraphic selectedSymbol = this.selection.selectedSymbol;
            if (selectedSymbol.locked) {
                selectedSymbol.locked = false;
            } else {
                selectedSymbol.locked = true;
            }
            double angle = -selectedSymbol.getAngle();
            if (angle < 0.0) {
                angle += 360.0;
            }
            selectedSymbol.setAngle(Math.rint(angle));
        } else if (string.equals("Flip vertical")) {
            // A vertical flip toggles hidden and uses 360 minus the angle, so 90 becomes 270.
            cytavel.SymbolGraphic selectedSymbol = this.selection.selectedSymbol;
            double angle = 360.0 - selectedSymbol.getAngle();
            if (selectedSymbol.hidden) {
                selectedSymbol.hidden = false;
            } else {
                selectedSymbol.hidden = true;
            }
            selectedSymbol.setAngle(Math.rint(angle));
        } else if (string.equals("Replace")) {
            SchematicPanel panel = this.schematic;
            welriren.PartEntry part = this.selection.part;
            SchematicPanel schematicPanel = panel;
            ArrayList arrayList = new ArrayList();
            cytavel.BuildSettings buildSettings = new cytavel.BuildSettings();
            welriren.WelriRenDialog selectDialog;
            // A throwaway JFrame owns the selection dialog and is disposed once setVisible
            // returns.
            JFrame ownerFrame = new JFrame();
            (selectDialog = new welriren.WelriRenDialog(ownerFrame, true, arrayList, buildSettings, 0))
                    .setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            selectDialog.setSize(1024, 700);
            selectDialog.setVisible(true);
            ownerFrame.dispose();
            // Only the first element the dialog placed in arrayList is considered, and only if
            // that element has a symbol.
            if (arrayList.size() > 0) {
                welriren.PartEntry newPart;
                if ((newPart = (welriren.PartEntry) arrayList.get(0)) != null && newPart.symbol != null) {
                    try {
                        // Replacement proceeds only when hasSamePinNames accepts both symbols;
                        // otherwise nothing is copied and a message is shown.
                        if (PCB.BoardUtils.hasSamePinNames(newPart.symbol, part.symbol)) {
                            // copyPartState writes into the existing part, so its refNumber is
                            // saved first and restored afterwards to keep the old reference
                            // number.
                            int n = part.refNumber;
                            PCB.BoardUtils.copyPartState(newPart, part);
                            part.refNumber = n;
                            schematicPanel.wireManager.refreshPinStates();
                        } else {
                            JOptionPane.showMessageDialog(null,
                                    "Error ! Total pin no. or pin no. not equal.");
                        }
                    } catch (Exception exception) {
                    }
                }
            }
        } else if (string.equals("Copy")) {
            // The selected graphic's shadow flag is cleared before the part is copied.
            this.selection.selectedSymbol.hasShadow = false;
            SchematicPanel.copySelectedPart(this.schematic, this.selection.part);
        } else if (string.equals("Delete")) {
            this.schematic.removeParts();
        } else if (string.startsWith("View footprint")) {
            String string2;
            welriren.PartEntry footprintPart;
            // The library entry matching the part's libraryName is looked up in the panel's
            // libraryItems and reused to load the footprint. A null component or a null footprint
            // only shows a message.
            if ((footprintPart = PCB.PartLibraryIo.readComponent(
                    string2 = common.CadUtils.findMatchingEntry(this.schematic.libraryItems,
                            this.selection.part.libraryName),
                    this.selection.part.partFile,
                    this.selection.part.name)) == null) {
                JOptionPane.showMessageDialog(null, "null part");
            } else {
                PCB.PartLibraryIo.loadFootprint(string2, "", footprintPart);
                if (footprintPart.footprint == null) {
                    JOptionPane.showMessageDialog(null, "Footprint null");
                } else {
                    // The preview frame is placed at 300,300, kept on top and disposed on close.
                    FootprintPreviewFrame viewer;
                    (viewer = new FootprintPreviewFrame(footprintPart.footprint)).setLocation(300, 300);
                    viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    viewer.setAlwaysOnTop(true);
                }
            }
        } else if (string.equals("View data sheet")) {
            String string3;
            // Inside the library the datasheet path is auxFile, a slash, then auxName.
            PCB.BoardUtils.openPdfFromZip(
                    string3 = common.CadUtils.findLibraryPath(this.selection.part.libraryName),
                    this.selection.part.auxFile + "/" + this.selection.part.auxName);
        } else if (!string.equals("View spice model")) {
            if (string.equals("PowerPin visible/un-visible")) {
                this.selection.selectedSymbol.showValue = !this.selection.selectedSymbol.showValue;
            } else if (!string.equals("Alternative gate")) {
                if (string.equals("Edit spice model")) {
                    welriren.PartEntry part;
                    // The model is loaded only once. The first lookup uses "/Library/" plus the
                    // base library name plus spiceFile. If that returns null, the matching library
                    // entry with spiceFile is tried.
                    if ((part = this.selection.part).spiceModel == null) {
                        String string4 = "/Library/"
                                + PCB.BoardUtils.getBaseName(part.libraryName)
                                + part.spiceFile;
                        part.spiceModel = PCB.BoardUtils.loadModelFromZip(this.schematic.statusText,
                                string4, part.spiceName);
                        if (part.spiceModel == null) {
                            part.spiceModel = PCB.BoardUtils.loadModelFromZip(
                                    common.CadUtils.findMatchingEntry(this.schematic.libraryItems,
                                            part.libraryName),
                                    part.spiceFile, part.spiceName);
                        }
                    }
                    // The edit dialog opens only for parts whose componentType matches the spice
                    // source or function type, ignoring case. Other parts only get their model
                    // loaded and cached.
                    if (part.spiceModel != null) {
                        ArrayList arrayList = new ArrayList();
                        if (part.componentType.equalsIgnoreCase(welriren.ComponentTypes.spiceSourceType)
                                || part.componentType
                                .equalsIgnoreCase(welriren.ComponentTypes.spiceFunctionType)) {
                            sim.PartEditDialog partEditDialog;
                            JFrame ownerFrame = new JFrame();
                            (partEditDialog = new sim.PartEditDialog(ownerFrame, true,
                                    part.spiceModel, part, arrayList)).setLocation(100, 100);
                            partEditDialog.setVisible(true);
                            // After the dialog closes, its text is applied to the symbol's
                            // attribute texts. A model that the dialog added to arrayList replaces
                            // the cached spiceModel.
                            PCB.BoardUtils.setAllAttributeTexts(part.symbol, partEditDialog.getText());
                            if (arrayList.size() > 0) {
                                part.spiceModel = (welriren.LibraryPartData) arrayList.get(0);
                            }
                            partEditDialog.dispose();
                            ownerFrame.dispose();
                        }
                    }
                } else {
                    String[] stringArray;
                    // Remaining commands have the form "name : value". If splitting on " : " gives
                    // fewer than two parts, the command has no effect.
                    if ((stringArray = string.split(" : ")).length >= 2) {
                        if (stringArray[0].startsWith("Get")) {
                            // substring(4) drops the "Get " prefix, so "Get A : 2" looks up
                            // graphic "A" with "2". The found graphic is shadowed and enabled,
                            // becomes the selection, and the panel state is set to 108.
                            String string5 = stringArray[0].substring(4);
                            cytavel.SymbolGraphic selectedSymbol;
                            (selectedSymbol = PCB.BoardUtils
                                    .findGraphic(this.selection.symbolModel, string5, stringArray[1])).hasShadow = true;
                            selectedSymbol.enabled = true;
                            this.selection.selectedSymbol.hasShadow = false;
                            this.selection.selectedSymbol = selectedSymbol;
                            this.schematic.setState(108);
                        } else {
                            cytavel.SymbolGraphic selectedSymbol;
                            // Without "Get", the named graphic takes over from the current one.
                            // The old graphic is disabled and unshadowed, and the new one is
                            // enabled with the old one's showValue and position, while
                            // selectedSymbol still refers to the old graphic.
                            if ((selectedSymbol = PCB.BoardUtils.findGraphic(this.selection.symbolModel,
                                    stringArray[0], stringArray[1])) != null) {
                                this.selection.selectedSymbol.enabled = false;
                                this.selection.selectedSymbol.hasShadow = false;
                                selectedSymbol.enabled = true;
                                selectedSymbol.showValue = this.selection.selectedSymbol.showValue;
                                selectedSymbol.posX = this.selection.selectedSymbol.posX;
                                selectedSymbol.posY = this.selection.selectedSymbol.posY;
                            }
                        }
                    }
                }
            }
        }
        this.schematic.repaint();
    }
}
