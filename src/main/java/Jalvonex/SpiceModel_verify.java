/*
 * Builds a window split in two. The left side has a library path field, preset to a Windows path,
 * above a LibraryTreePanel. The right side has an executable path field and a Start button. Start
 * is wired to a SearchActionListener given this frame, and libraryPathField and libraryList have
 * package access. main sets the platform look and feel and queues SpiceVerifyLauncher on the Swing
 * event thread.
 */
package Jalvonex;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SpiceModel_verify extends JFrame {
	private JMenuBar menuBar = new JMenuBar();
	private JSplitPane splitPane = new JSplitPane();
	private JPanel leftPanel = new JPanel();
	private JPanel rightPanel = new JPanel();
	private JLabel pathLabel = new JLabel("Spice Model Library path :");
	private JLabel exePathLabel = new JLabel("NG-SPICE exe path :");
	JTextField libraryPathField =
		new JTextField("c:\\jumbocad_eda\\Library\\Spice");
	private JTextField exePathField =
		new JTextField("c:\\jumbocad_eda\\Spice\\bin");
	private JButton startButton = new JButton("Start");
	LibraryTreePanel libraryList = null;

	// Menu Definition:
	private JMenuItem fileMenuItem = new JMenuItem("File");

	public SpiceModel_verify() {
		super();
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setName("Form");
		GroupLayout layout =
			new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(
					0,
					613,
					Short.MAX_VALUE));
		layout.setVerticalGroup(
			layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(
					0,
					379,
					Short.MAX_VALUE));
		this.pack();

		this.setSize(1024, 768);
		this.setLayout(new BorderLayout());
		// Replaces the earlier EXIT_ON_CLOSE, so closing this window disposes it without ending
		// the JVM.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.add(menuBar, BorderLayout.NORTH);
		this.add(splitPane, BorderLayout.CENTER);

		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		// Divider at 300 pixels; the left panel's children end at x 280, inside it.
		splitPane.setDividerLocation(300);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);

		// setting of left Panel:
		leftPanel.add(pathLabel);
		leftPanel.add(libraryPathField);
		// The null layout is set after the children are added, so each child is placed only by the
		// setBounds call that follows.
		leftPanel.setLayout(null);
		pathLabel.setBounds(10, 10, 150, 30);
		libraryPathField.setBounds(10, 35, 260, 30);
		libraryList = new LibraryTreePanel();
		leftPanel.add(libraryList);
		libraryList.setBounds(10, 85, 270, 550);

		rightPanel.add(exePathLabel);
		rightPanel.add(exePathField);
		rightPanel.add(startButton);
		rightPanel.setLayout(null);
		exePathLabel.setBounds(10, 10, 150, 30);
		exePathField.setBounds(10, 35, 250, 30);
		// The Start button sits at x 300, to the right of the 250-wide field that ends at x 260.
		startButton.setBounds(300, 10, 60, 30);

		menuBar.add(fileMenuItem);

		// Adding ActionListener
		startButton.addActionListener(new SearchActionListener(this));

	}

	public static void main(String[] args) {

		// Swing stuff, make it look nicer
		try {
			// A failure only prints the stack trace and the default look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Window creation is handed to SpiceVerifyLauncher on the event dispatch thread.
		EventQueue.invokeLater(new SpiceVerifyLauncher());
	}
}
