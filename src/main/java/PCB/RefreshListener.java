package PCB;

/**
 * Hands every click to owner.resetLayerDefaults and holds no state of its own.
 */
final class RefreshListener implements java.awt.event.ActionListener
{
    RefreshListener(final GerberExportFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        owner.resetLayerDefaults();
    }

    private GerberExportFrame owner;
}
