/*
 * Builds a small about box by placing fixed-size labels and an OK button at absolute pixel
 * positions. It then picks the subtitle text from the editor type string and fills the title from
 * FileFormats.fileVersion. The labels are fields, so the constructor can add them first and then
 * place and style them.
 */
package common;

import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public  final class AboutDialog extends JDialog 
{
	private JLabel titleLabel= new JLabel("");
	private JLabel productLabel= new JLabel("Product name      :");
	private JLabel vendorLabel= new JLabel("Vendor");
	private JLabel homePageLabel= new JLabel("HomePage");
	
	private JLabel productNameValue= new JLabel(":  Acme EDA");
	private JLabel homePageValue= new JLabel(":  http://www.acme-eda.example");
	
	private JLabel subtitleLabel= new JLabel("Symbol Editor");
	private JButton okButton= new JButton("OK");
	
	public AboutDialog(Frame owner, boolean modal, String editorType)
	{
		super(((Frame) null), true);          

		// Absolute positioning of the components
		Container c= getContentPane();
		// With a null layout, each component appears only at the bounds given by setBounds below,
		// so any component added here needs its own bounds call.
		c.setLayout(null);
		c.add(homePageLabel);
		c.add(homePageValue);
		c.add(titleLabel);
		c.add(vendorLabel);
		c.add(productNameValue);
		c.add(productLabel);
		c.add(subtitleLabel);
		c.add(okButton);
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		c.setVisible(true);
		c.setSize(400, 300);
		
		// editorType must be non-null or equals throws. A type matching none of the six names
		// keeps the "Symbol Editor" subtitle the field was created with.
		if(editorType.equals("SCH"))
		{
			subtitleLabel.setText("Acme EDA Schematic Capture");
		}
		else if(editorType.equals("PCB"))
		{
			subtitleLabel.setText("Acme EDA PCB Designer");
		}
		else if(editorType.equals("DalvoFen"))
		{
			subtitleLabel.setText("Acme EDA Footprint Editor");
		}
		else if(editorType.equals("SymbolEditor"))
		{
			subtitleLabel.setText("Acme EDA Symbol Editor");
		}
		else if(editorType.equals("WelriRen"))
		{
			subtitleLabel.setText("Acme EDA Part Editor");
		}
		else if(editorType.equals("SimViewer"))
		{
			subtitleLabel.setText("Acme EDA simulation viewer");
		}
		
		// Rows sit 30 pixels apart at y 50, 80 and 110, each 22 high. Labels start at x 25 and
		// values at x 120 or 130.
		titleLabel.setBounds(15, 10, 380, 30);
		productLabel.setBounds(25, 50, 120, 22);
		subtitleLabel.setBounds(130, 50, 200, 22);
		
		vendorLabel.setBounds(25, 80, 120, 22);
		productNameValue.setBounds(120, 80, 200, 22);
		
		homePageLabel.setBounds(25, 110, 120, 22);
		homePageValue.setBounds(120, 110, 200, 22);
		
		Font titleFont= new Font("SansSerif",Font.BOLD,15);
		Font normalFont= new Font("SansSerif",Font.PLAIN,12);
		
		titleLabel.setFont(titleFont);
		productLabel.setFont(normalFont);
		subtitleLabel.setFont(normalFont);
		
		vendorLabel.setFont(normalFont);
		productNameValue.setFont(normalFont);
		
		homePageLabel.setFont(normalFont);
		homePageValue.setFont(normalFont);

		// Overwrites the empty text the title label was created with, after the bold 15-point font
		// was applied.
		titleLabel.setText(FileFormats.fileVersion);
	}
}
