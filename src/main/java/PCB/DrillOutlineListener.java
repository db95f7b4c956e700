package PCB;

/**
 * Copies the boardOutlineBox check state into owner.settings.enabled on every click.
 */
final class DrillOutlineListener implements java.awt.event.ActionListener
{
    DrillOutlineListener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.enabled = owner.boardOutlineBox.isSelected();
    }

    private DrillPanel owner;
}
