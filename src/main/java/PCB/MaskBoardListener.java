package PCB;

/**
 * Writes all five flags, not only the clicked box, so a single click leaves the settings matching
 * every box.
 */
final class MaskBoardListener implements java.awt.event.ActionListener
{
    MaskBoardListener(final MaskOptionsPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        // copy the check box states into the panel's layer settings
        final LayerSettings settings = owner.settings;
        final MaskOptionsPanel mask = owner;
        // With null settings the click does nothing, and the box state is not recorded anywhere.
        if (settings != null) {
            // update all settings with the current check box values
            settings.enabled = mask.boardBox.isSelected();
            settings.showLayer12 = mask.assy0Box.isSelected();
            settings.showLayer13 = mask.assy1Box.isSelected();
            settings.showLayer14 = mask.assy2Box.isSelected();
            settings.showLayer15 = mask.assy3Box.isSelected();
        }
    }

    private MaskOptionsPanel owner;
}
