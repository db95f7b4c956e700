/*
 * Small dialog that returns a typed net name through the SchematicData it is given. The
 * constructor clears activeFile first, so a caller reading it after a modal dialog returns sees
 * null unless a name was supplied.
 */
package Jalvonex;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks the name of a net that joins a bus. OK leaves the name in state.activeFile; Cancel, an
 * empty name or closing the window leaves null there.
 */
final class NetLabelDialog extends JDialog implements ActionListener {
    private SchematicData state;
    private JTextField nameField = new JTextField(12);
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");

    NetLabelDialog(JFrame frame, boolean modal, SchematicData state) {
        super(frame, "Net name", modal);
        this.state = state;
        state.activeFile = null;
        setLayout(new FlowLayout());
        add(new JLabel("Net name"));
        add(nameField);
        add(okButton);
        add(cancelButton);
        // Pressing Enter in the field acts like OK, since both share this listener.
        nameField.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(260, 110);
        setLocationRelativeTo(frame);
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Surrounding spaces are dropped, so "  N1 " becomes "N1", and a blank entry stores
        // nothing.
        String name = nameField.getText().trim();
        if (event.getSource() != cancelButton && name.length() > 0) {
            state.activeFile = name;
        }
        // Every button press, and Enter, closes the dialog whatever was stored.
        dispose();
    }
}
