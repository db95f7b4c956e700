/*
 * Button handler that applies the owner's settings through GerberExportFrame.applySettings, then
 * disposes the owner frame.
 */
package PCB;

final class ExportCloseListener implements java.awt.event.ActionListener
{
    ExportCloseListener(final GerberExportFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        GerberExportFrame.applySettings(owner);
        owner.dispose();
    }

    private GerberExportFrame owner;
}
