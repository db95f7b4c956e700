/*
 * Shows a modal dialog listing the .net files in a project directory and lets the user pick or
 * type a netlist name. The constructor builds the fixed layout, shows gemPath in the project field
 * and loads the list from that same path. It then wires two listeners, which read fileList,
 * newNameField and projectField directly. Selecting a file copies its name into the name field.
 * Start passes the project text and the name back through the caller's netlists list.
 */
package PCB;

import de.schlichtherle.truezip.file.TFile;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class NetlistDialog extends JDialog{
    JList fileList = new JList();
    private DefaultListModel listModel = new DefaultListModel();
    private JScrollPane listScroll = new JScrollPane(fileList);
    JTextField projectField = new JTextField();
    JTextField newNameField = new JTextField();
    private JButton startButton = new JButton("Start");
    private JLabel projectLabel = new JLabel("Project :");
    private JLabel netlistLabel = new JLabel("Netlist files :");
    private JLabel newNameLabel = new JLabel("New name :");
    
    /**
     * netlists belongs to the caller; the Start listener appends results to it rather than the
     * dialog returning them.
     */
    public NetlistDialog(Frame owner, boolean modal, String gemPath,ArrayList netlists){
        super(owner,true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	// With a null layout nothing is sized automatically, so each added component needs the
	// setBounds call below to appear.
	setLayout(null);
        add(projectLabel);
        add(netlistLabel);
        add(projectField);
        add(listScroll);
        add(newNameLabel);
        add(newNameField);
        add(startButton);

        projectLabel.setBounds(10, 10, 80, 24);
        projectField.setBounds(10, 35, 250, 23);
        
        netlistLabel.setBounds(10, 65, 80, 24);
        listScroll.setBounds(10, 95, 150, 300);
        
        newNameLabel.setBounds(10, 400, 100, 24);
        newNameField.setBounds(70, 400, 150, 24);
        
        startButton.setBounds(180, 200, 65, 25);
		
        projectField.setText(gemPath);
        // The list is loaded once from gemPath; editing the project field later does not reload
        // it.
        loadNetlists(gemPath);

        fileList.addListSelectionListener(
	    new NetlistSelectionListener(this));
        startButton.addActionListener(
			new StartClickListener(this,netlists));
    }

    /**
     * Only direct non-directory entries ending in .net in any case are added, so "Board.NET" is
     * listed but a folder "x.net" is not.
     */
    private void loadNetlists(String dirName) {
        TFile directory = new TFile(dirName);
        TFile[] files = directory.listFiles(); //fill array with files

        try{
            listModel.clear();
        }catch(Exception e){}
        for(int i=0; i<files.length; i++) {
            TFile f = files[i];
            if(!f.isDirectory()) {
		String name = f.getName();
		if(name.toLowerCase().endsWith(".net"))
		    listModel.addElement(f.getName());
            }
        }
        // The model is attached after filling, replacing whatever model the list had.
        fileList.setModel(listModel);
    }
}
