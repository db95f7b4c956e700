package PCB;

final class ParseLActionListener implements java.awt.event.ActionListener
{
    ParseLActionListener(final AssemblyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e)
    {
        // Pressing Enter commits the width. Empty or unparsable text leaves settings.drillOffset at its
        // previous value.
        try {
            owner.settings.drillOffset =
                    Double.parseDouble(owner.widthField.getText());
        } catch (final Exception e1) {}
    }

    private AssemblyPanel owner;
}
