/*
 * Commits the part edit dialog. When the action fires, it picks the branch whose type matches the
 * part's subType and asks that branch's editor panel for a LibraryPartData. A non-null result is
 * appended to the dialog's traceList, and a short summary string is stored in the dialog's text.
 * The dialog is then disposed. The listener reads and writes the dialog's partModel, editorPanel,
 * traceList, text and welriRen fields directly, so editorPanel must already hold the panel paired
 * with partModel.subType before the action fires.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import welriren.LibraryPartData;
import welriren.PartNames;

/**
 * Action listener tied to a single PartEditDialog, which is fixed when the listener is
 * constructed.
 */
final class ActionCommandListener implements ActionListener {

    /**
     * The dialog whose fields every branch reads and writes; it is set only in the constructor.
     */
    private PartEditDialog the;

    ActionCommandListener(PartEditDialog dialog) { this.the = dialog; }

    /**
     * Builds the model from the matching panel, records it, sets the summary and closes the
     * dialog. When the panel returns null, traceList gets no new entry and text keeps its earlier
     * value, but the dialog still closes.
     */
    public final void actionPerformed(ActionEvent event) {
        // Set by the chosen branch and read only inside that same branch, so no value carries over
        // between branches.
        LibraryPartData model;
        // Types are compared ignoring case, and the first matching branch wins. Each branch casts
        // editorPanel to the panel class paired with that type, so a panel that does not fit
        // partModel.subType throws ClassCastException.
        if (the.partModel.subType.equalsIgnoreCase(PartNames.dcType)) {
            // The DC source summary reads fields.get(1), so this panel's field list needs at least
            // two entries, or an IndexOutOfBoundsException is thrown after the model has already
            // been added.
            DcSourcePanel panel = (DcSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                DcSourcePanel p = panel;
                // The summary for a DC source is the text of its second field alone.
                the.text = p.fields.get(1).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.sineType)) {
            SinSourcePanel panel = (SinSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                SinSourcePanel p = panel;
                // The sine summary joins the third and fourth fields with a slash; for example,
                // texts "1" and "1k" give "1/1k".
                the.text = p.fields.get(2).getText() + "/" + p.fields.get(3).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.pulseType)) {
            // The pulseType subtype is paired with ClockSourcePanel here, and the cast follows
            // that pairing.
            ClockSourcePanel panel = (ClockSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                ClockSourcePanel p = panel;
                // The summary reads fields 2 and 7, so this panel needs at least eight fields.
                the.text = p.fields.get(2).getText() + "/" + p.fields.get(7).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.expType)) {
            // The expType subtype is paired with PulseSourcePanel, and its summary is built from
            // fields 1 and 4.
            PulseSourcePanel panel = (PulseSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                PulseSourcePanel p = panel;
                the.text = p.fields.get(1).getText() + "/" + p.fields.get(4).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.fmType)) {
            FmSourcePanel panel = (FmSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                FmSourcePanel p = panel;
                // Same shape as the sine summary: the third and fourth fields joined by a slash.
                the.text = p.fields.get(2).getText() + "/" + p.fields.get(3).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.amType)) {
            AmSourcePanel panel = (AmSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                AmSourcePanel p = panel;
                the.text = p.fields.get(1).getText() + "/" + p.fields.get(4).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.pwlType)) {
            PwlSourcePanel panel = (PwlSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                PwlSourcePanel p = panel;
                // The piecewise-linear summary is only the first field's text.
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.transientNoiseType)) {
            NoiseSourcePanel panel = (NoiseSourcePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                NoiseSourcePanel p = panel;
                the.text = p.fields.get(1).getText() + "/" + p.fields.get(4).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.randomNoiseType)) {
            // The randomNoiseType subtype is paired with PulseSettingPanel.
            PulseSettingPanel panel = (PulseSettingPanel) the.editorPanel;
            // This branch calls updateModel rather than buildModel, and a null result is handled
            // the same way.
            model = panel.updateModel();
            if (model != null) {
                the.traceList.add(model);
                PulseSettingPanel p = panel;
                the.text = p.fields.get(1).getText() + "/" + p.fields.get(4).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.cccsType)) {
            CccsPanel panel = (CccsPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                CccsPanel p = panel;
                // Controlled sources and the gain block show "G=" followed by the second field's
                // text; for example, a field reading 10 gives "G=10".
                the.text = "G=" + p.fields.get(1).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.ccvsType)) {
            CcvsPanel panel = (CcvsPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                CcvsPanel p = panel;
                the.text = "G=" + p.fields.get(1).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.vcvsType)) {
            VcvsPanel panel = (VcvsPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                VcvsPanel p = panel;
                the.text = "G=" + p.fields.get(1).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.vccsType)) {
            VccsPanel panel = (VccsPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                VccsPanel p = panel;
                the.text = "G=" + p.fields.get(1).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.gainType)) {
            GainPanel panel = (GainPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                GainPanel p = panel;
                the.text = "G=" + p.fields.get(1).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.summer2Inputs)) {
            SummerEditor2 panel = (SummerEditor2) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                // Summers and multipliers build through buildModel and take their summary from a
                // static inputCountLabel, so no field is read here.
                the.text = SummerEditor2.inputCountLabel();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.summer3Inputs)) {
            SummerEditor3 panel = (SummerEditor3) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                the.text = SummerEditor3.inputCountLabel();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.summer4Inputs)) {
            SummerEditor4 panel = (SummerEditor4) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                the.text = SummerEditor4.inputCountLabel();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.multiplier2Inputs)) {
            Multiplier2Editor panel = (Multiplier2Editor) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                the.text = Multiplier2Editor.inputCountLabel();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.multiplier3Inputs)) {
            Multiplier3Editor panel = (Multiplier3Editor) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                the.text = Multiplier3Editor.inputCountLabel();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.multiplier4Inputs)) {
            MultiplierEditor4 panel = (MultiplierEditor4) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                the.text = MultiplierEditor4.inputCountLabel();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.dividerType)) {
            DividePanel panel = (DividePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                DividePanel p = panel;
                // The divider summary joins fields 2 and 4, so the panel needs at least five
                // fields.
                the.text = p.fields.get(2).getText() + "/" + p.fields.get(4).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.voltageLimiter)) {
            LimitEditor panel = (LimitEditor) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                LimitEditor p = panel;
                // The voltage limiter summary joins fields 3 and 4, for example "-5/5" from texts
                // "-5" and "5".
                the.text = p.fields.get(3).getText() + "/" + p.fields.get(4).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.currentLimiter)) {
            // Reaches the same dialog field as the other branches, only spelled with an explicit
            // this.
            CurrentLimiterEditor panel = (CurrentLimiterEditor) this.the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                CurrentLimiterEditor p = panel;
                the.text = p.fields.get(3).getText() + "/" + p.fields.get(4).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.zenerType)) {
            ZenerModelPanel panel = (ZenerModelPanel) the.editorPanel;
            // The Zener panel produces its model through toModel instead of buildModel.
            model = panel.toModel();
            if (model != null) {
                the.traceList.add(model);
                ZenerModelPanel p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.differentiatorType)) {
            DifferentiatorPanel panel = (DifferentiatorPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                DifferentiatorPanel p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.integratorType)) {
            IntegratorEditor panel = (IntegratorEditor) the.editorPanel;
            model = panel.buildModel();
            // The size is set whether or not buildModel returned a model.
            panel.setSize(300, 400);
            if (model != null) {
                the.traceList.add(model);
                IntegratorEditor p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.hysteresisType)) {
            HysteresisPanel panel = (HysteresisPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                HysteresisPanel p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.inductiveCoupling)) {
            CoupledInductorEditor panel = (CoupledInductorEditor) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                CoupledInductorEditor p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.analogSwitch)) {
            SwitchModelPanel panel = (SwitchModelPanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                SwitchModelPanel p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.adc1Bit)) {
            AdcBridgePanel panel = (AdcBridgePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                AdcBridgePanel p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (the.partModel.subType.equalsIgnoreCase(PartNames.dac1Bit)) {
            DacBridgePanel panel = (DacBridgePanel) the.editorPanel;
            model = panel.buildModel();
            if (model != null) {
                the.traceList.add(model);
                DacBridgePanel p = panel;
                the.text = p.fields.get(0).getText();
            }
        } else if (!the.partModel.subType.equalsIgnoreCase(PartNames.bufferType) && !the.partModel.subType.equalsIgnoreCase(PartNames.inverterType)) {
            // Eighteen library names: and, nand, or, nor, xor and xnor, each with two, three or
            // four inputs.
            if (the.welriRen.library.equals(PartNames.and2Inputs) ||
                    the.welriRen.library.equals(PartNames.and3Inputs) ||
                    the.welriRen.library.equals(PartNames.and4Inputs) ||
                    the.welriRen.library.equals(PartNames.nand2Inputs) ||
                    the.welriRen.library.equals(PartNames.nand3Inputs) ||
                    the.welriRen.library.equals(PartNames.nand4Inputs) ||
                    the.welriRen.library.equals(PartNames.or2Inputs) ||
                    the.welriRen.library.equals(PartNames.or3Inputs) ||
                    the.welriRen.library.equals(PartNames.or4Inputs) ||
                    the.welriRen.library.equals(PartNames.nor2Inputs) ||
                    the.welriRen.library.equals(PartNames.nor3Inputs) ||
                    the.welriRen.library.equals(PartNames.nor4Inputs) ||
                    the.welriRen.library.equals(PartNames.xor2Inputs) ||
                    the.welriRen.library.equals(PartNames.xor3Inputs) ||
                    the.welriRen.library.equals(PartNames.xor4Inputs) ||
                    the.welriRen.library.equals(PartNames.xnor2Inputs) ||
                    the.welriRen.library.equals(PartNames.xnor3Inputs) ||
                    the.welriRen.library.equals(PartNames.xnor4Inputs)) {

                // Gate libraries are edited through GateModelPanel, whose model comes from
                // toModel.
                GateModelPanel gatePanel = (GateModelPanel) the.editorPanel;
                // The assignment sits inside the test, so model is set before the null check.
                if ((model = gatePanel.toModel()) != null) {
                    the.traceList.add(model);
                    GateModelPanel p = gatePanel;
                    the.text = p.fields.get(0).getText();
                }
            }
        } else {
            // Only the buffer and inverter subtypes reach here; they are built by
            // DigitalGatePanel's buildModel.
            DigitalGatePanel gatePanel = (DigitalGatePanel) the.editorPanel;
            if ((model = gatePanel.buildModel()) != null) {
                the.traceList.add(model);
                DigitalGatePanel p = gatePanel;
                the.text = p.fields.get(0).getText();
            }
        }

        // Runs after every branch, whether or not a model was produced.
        the.dispose();
    }
}
