package PCB;

final class ParseKActionListener implements java.awt.event.ActionListener
{
    ParseKActionListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        // Pressing Enter commits the gap. Empty or unparsable text leaves settings.drillScale at its
        // previous value.
        try {
            owner.settings.drillScale =
                    Double.parseDouble(owner.gapField.getText());
        } catch (final Exception e1) {}
    }

    private AssemblyPanel owner;
}
