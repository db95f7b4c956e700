/*
 * Modal dialog that lists the .pcb files of one project folder and passes the user's choice to
 * FileDialogActionListener. The constructor joins folder and project into a path, fills
 * fileListModel through loadFiles and lays out controls at fixed positions. It then sets the
 * controls up by mode: "open" hides the new-name controls, while "save" keeps them and preselects
 * the file named first in files. ListSelectionTextListener watches the list, and fileList,
 * newNameField and selectedName are package-visible for these listeners.
 */
package PCB;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog to open or save PCB files
 * 
 * 
 */
public final class FileChooserDialog extends JDialog {

    JList fileList = new JList();
    DefaultListModel fileListModel = new DefaultListModel();

    private JScrollPane listScroll = new JScrollPane(fileList);
    private JTextField pathField = new JTextField();
    JTextField newNameField = new JTextField();
    private JButton actionButton = new JButton("");

    private JLabel projectLabel = new JLabel("Project :");
    private JLabel netlistLabel = new JLabel("Netlist files :");
    private JLabel newNameLabel = new JLabel("New name :");

    private String fullPath = "";
    private String mode = "";

    String selectedName = "";

    /**
     * Constructor to add the controls to the dialog and populate the list
     * @param parent
     * @param modal
     * @param folder
     * @param project
     * @param files
     * @param saveName 
     */
    public FileChooserDialog(Frame parent, boolean modal, String folder, String project, ArrayList files, String saveName) {
        // Always modal, because true is passed whatever the modal argument holds.
        super(parent, true);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(null);

        fullPath = folder + File.separator + project;
        pathField.setText(fullPath);

        // If the save option is selected, use the previously used filename
        this.mode = saveName;

        // Save mode needs files to hold at least one element, because its first entry is taken as
        // the previously used name.
        if (saveName.equalsIgnoreCase("save") == true) {
            selectedName = (String) files.get(0);
        }

        loadFiles(fullPath);

        add(this.projectLabel);
        add(this.netlistLabel);
        add(this.pathField);
        add(this.listScroll);
        add(this.newNameLabel);
        add(this.newNameField);
        add(this.actionButton);

        projectLabel.setBounds(10, 10, 80, 24);
        pathField.setBounds(10, 35, 250, 23);
        netlistLabel.setBounds(10, 70, 80, 24);
        listScroll.setBounds(10, 95, 150, 300);
        newNameLabel.setBounds(10, 400, 100, 24);
        newNameField.setBounds(70, 400, 150, 24);
        actionButton.setBounds(180, 200, 65, 25);

        // The mode is compared ignoring case; any value other than open or save leaves the button
        // text empty and the new-name controls visible.
        if (this.mode.equalsIgnoreCase("open") == true) {
            actionButton.setText("Open");
            this.newNameLabel.setVisible(false);
            this.newNameField.setVisible(false);
            netlistLabel.setText("PCB files");
        } else if (this.mode.equalsIgnoreCase("save") == true) {
            actionButton.setText("Save");
            netlistLabel.setText("PCB files");
        }

        // Set up the event listeners
        fileList.addListSelectionListener(new ListSelectionTextListener(this));

        // In save mode, highlight the previously used file
        if (saveName.equalsIgnoreCase("save") == true) {
            String name;

            // The selection listener is already registered, so selecting here notifies it.
            // Matching ignores case and stops at the first hit; with no hit nothing is selected.
            for (int i = 0; i < fileListModel.size(); i++) {
                name = (String) fileListModel.getElementAt(i);

                if (name.equalsIgnoreCase(selectedName) == true) {
                    fileList.setSelectedIndex(i);
                    break;
                }
            }

        }

        // The listener gets the same mode string and the caller's files list that the constructor
        // read.
        actionButton.addActionListener(new FileDialogActionListener(this, mode, files));

    }

    // Load the filenames
    private void loadFiles(String directory) {
        TFile dir;
        TFile files[];

        // The joined folder/project path must name a listable directory, since the array from
        // listFiles is walked directly.
        dir = new TFile(directory);
        files = dir.listFiles();

        try {
            this.fileListModel.clear();
        } catch (Exception ex) {
            // ignore
        }

        TFile item;
        String name;

        for (int i = 0; i < files.length; i++) {
            item = files[i];
            // Only plain files whose names end in .pcb, in any letter case, are added, in the
            // order listFiles returns them; e.g. Board.PCB is listed but board.pcb.bak is not.
            if (item.isDirectory() == false) {
                name = item.getName();

                if (name.toLowerCase().endsWith(".pcb") == true) {
                    this.fileListModel.addElement(item.getName());
                }
            }
        }

        this.fileList.setModel(fileListModel);

    }

}
