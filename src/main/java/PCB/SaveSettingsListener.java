/*
 * Builds one text from the owner's drill, mask and conductor panels, one line per panel in that
 * order. Each line comes from GerberExportFrame's string builder for that kind of panel. The text
 * is written as GerberSetting.dat in the project folder.
 */
package PCB;

final class SaveSettingsListener implements java.awt.event.ActionListener
{
    SaveSettingsListener(final GerberExportFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        // With no panels at all, the text stays empty and is still written.
        String s = "";
        LayerSettings settings;
        DrillPanel panel;
        for (int i = 0; i < owner.drillPanels.size(); i++) {
            panel = (DrillPanel) owner.drillPanels.get(i);
            settings = panel.settings;
            // Every line ends with "\n", so the text ends with a newline whenever there is at
            // least one panel.
            s = s +GerberExportFrame.drillSettingString(owner, panel, settings) + "\n";
        }

        MaskOptionsPanel panel2;
        for (int i = 0; i < owner.viewPanels.size(); i++) {
            panel2 = (MaskOptionsPanel) owner.viewPanels.get(i);
            settings = panel2.settings;
            s = s +GerberExportFrame.viewSettingString(owner, panel2, settings) + "\n";
        }

        ConductorPanel panel3;
        for (int i = 0; i < owner.conductorPanels.size(); i++) {
            panel3 = (ConductorPanel) owner.conductorPanels.get(i);
            settings = panel3.options;
            s = s +GerberExportFrame.conductorSettingString(owner, panel3, settings) + "\n";
        }

        // The folder is projectDir and projectName joined by the platform separator; for example,
        // /work and board give /work/board.
        BoardUtils.writeTextFile(owner.projectDir + java.io.File.separator + owner.projectName, "GerberSetting.dat", s);
    }

    private GerberExportFrame owner;
}
