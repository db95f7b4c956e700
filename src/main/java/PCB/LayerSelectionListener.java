/*
 * Reacts to a selection change in the owner's layer list. It makes visible each MaskOptionsPanel
 * in viewPanels whose title matches the selected value, ignoring case. It then calls
 * GerberExportFrame.showLayerPanel with that value.
 */
package PCB;

final class LayerSelectionListener implements javax.swing.event.ListSelectionListener
{
    LayerSelectionListener(final GerberExportFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(final javax.swing.event.ListSelectionEvent e)
    {
        // With nothing selected the tag is null, and equalsIgnoreCase(null) is false, so no panel
        // is shown.
        final String tag = (String) owner.layerList.getSelectedValue();
        MaskOptionsPanel panel;
        for (int i = 0; i < owner.viewPanels.size(); i++) {
            panel = (MaskOptionsPanel) owner.viewPanels.get(i);
            // Panels are only made visible here, never hidden, and every panel with a matching
            // title is shown.
            if (panel.getTitle().equalsIgnoreCase(tag)) {
                panel.setVisible(true);
            }
        }
        owner.layerSettings.get(tag);
        GerberExportFrame.showLayerPanel(owner, tag);
    }

    private GerberExportFrame owner;
}
