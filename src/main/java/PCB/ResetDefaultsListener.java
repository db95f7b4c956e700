/*
 * Passes every click to the owning export frame's resetLayerDefaults; the event itself is not
 * read.
 */
package PCB;

final class ResetDefaultsListener implements java.awt.event.ActionListener
{
    ResetDefaultsListener(final GerberExportFrame owner)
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
