package PCB;

import common.ColorSwatch;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Dialog to arrange the display sequence of the items
 *
 *
 */
public final class SequenceDialog extends JDialog {

    // Internal data
    ArrayList items = new ArrayList();
    ArrayList sequence = new ArrayList();

    JList sequenceList = new JList();
    private JScrollPane listScroll = new JScrollPane(sequenceList);
    private JButton upButton = new JButton("Up");
    private JButton downButton = new JButton("Down");
    private JButton exitButton = new JButton("Exit");
    private JButton okButton = new JButton("OK");
    private JLabel titleLabel = new JLabel("Display Sequency");

    // Data objects
    DefaultListModel listModel = new DefaultListModel();
    /**
     * Placeholder only; the constructor replaces it with the caller's canvas before the dialog can
     * be shown or clicked.
     */
    BoardCanvas view = new BoardCanvas(null, null, null, null);

    /**
     * Constructor to create the form
     *
     * @param parent
     * @param modal
     */
    public SequenceDialog(Frame parent, BoardCanvas view, boolean modal, ArrayList items) {
        // The dialog is always modal whatever the modal argument says.
        super(parent, true);

        // Assign the list of items to be arranged in sequence
        this.items = items;

        // layoutComponents reads this.items, so items must be assigned first.
        layoutComponents();

        // Set up the event listeners
        okButton.addActionListener(new OkListener(this));
        this.exitButton.addActionListener(new ExitListener(this));
        this.upButton.addActionListener(new UpListener(this));
        this.downButton.addActionListener(new DownListener(this));

        this.view = view;
        
    }

    /**
     * Add the items to the list and set up the form controls
     */
    private void layoutComponents() {

        setSize(220, 450);
        // With no layout manager, each component gets its size only from the setBounds calls.
        setLayout(null);

        add(listScroll);
        add(titleLabel);
        add(upButton);
        add(downButton);
        add(this.okButton);
        add(this.exitButton);

        titleLabel.setBounds(10, 10, 100, 23);
        listScroll.setBounds(5, 35, 130, 350);
        upButton.setBounds(145, 170, 60, 23);
        downButton.setBounds(145, 195, 60, 23);
        this.okButton.setBounds(145, 220, 60, 23);
        this.exitButton.setBounds(145, 245, 60, 23);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Add the items to the list model
        ColorSwatch item;
        String name;

        // Every entry must be a ColorSwatch. List row i shows items entry i, and the Up and Down
        // listeners rely on that alignment to swap both together.
        for (int i = 0; i < items.size(); i++) {
            item = (ColorSwatch) items.get(i);
            name = item.name;
            listModel.addElement(name);
        }

        sequenceList.setModel(listModel);

    }

}
