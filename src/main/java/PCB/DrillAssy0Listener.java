package PCB;

/**
 * Copies the assy0Box check state into owner.settings.showLayer12 on every click.
 */
final class DrillAssy0Listener implements java.awt.event.ActionListener
{
    DrillAssy0Listener(final DrillPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.settings.showLayer12 = owner.assy0Box.isSelected();
    }

    private DrillPanel owner;
}
