package PCB;

/**
 * Hands every click to GerberExportFrame.exportAll and holds no state of its own.
 */
final class ExportAllListener implements java.awt.event.ActionListener
{
    ExportAllListener(final GerberExportFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        GerberExportFrame.exportAll(owner);
    }

    private GerberExportFrame owner;
}
