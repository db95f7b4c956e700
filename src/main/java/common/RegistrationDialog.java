/*
 * Builds and shows the registration window: a login name field, a password field, a Submit button
 * and two blue underlined link labels. The button is wired to SubmitListener, and the labels to
 * the sign-up and forgot-password listeners. Because the dialog is modal and made visible at the
 * end of the constructor, construction blocks until something disposes the dialog.
 */
package common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class RegistrationDialog extends JDialog
{
	public RegistrationDialog(Frame parent, boolean modal) 
	{
		// No owner and modality true are always passed, so the dialog is modal whatever arguments
		// are given.
		super((Frame)null, true);
		this.setIconImage(null);
		this.setTitle("User Registration");
		JLabel  lab1 		= new JLabel("Login name :");
		JLabel	lab2		= new JLabel("  Password :");
		JLabel  lab3		= new JLabel("<HTML><U>Sign up</U></HTML>");
		JLabel	lab4		= new JLabel("<HTML><U>Forgot password/login name</U></HTML");
		JTextField name		= new JTextField();
	    JTextField	pass	= new JTextField();
		JButton okBut		= new JButton("Sumbit");
		Font font2 			= new Font("Arial", Font.PLAIN, 14);
		Font font3 			= new Font("Arial", Font.PLAIN, 12);
		// With a null layout, each component shows only after an explicit setBounds; without one
		// it keeps a zero size.
		this.setLayout(null);
		this.add(lab1);
		this.add(lab2);
		this.add(pass);
		this.add(name);
		this.add(okBut);
		this.add(lab4);
		this.add(lab3);
		lab1.setFont(font2);
		lab2.setFont(font2);
		lab3.setFont(font3);
		lab4.setFont(font3);
		name.setFont(font2);
		pass.setFont(font2);
		okBut.setFont(font2);
		lab3.setForeground(Color.BLUE);
		lab4.setForeground(Color.BLUE);
		
		lab1.setBounds(20, 20, 100, 23);
		lab2.setBounds(20, 50, 100, 23);
		lab3.setBounds(20, 130, 100, 23);
		lab4.setBounds(110, 130, 260, 23);
		name.setBounds(105, 20, 200, 23);
		pass.setBounds(105, 50, 200, 23);
		okBut.setBounds(230, 80, 75, 25);
		okBut.addActionListener(new SubmitListener(this, name, pass));
		lab3.addMouseListener(new SignUpClickListener(this));
		lab4.addMouseListener(new ForgotPasswordClickListener(this));
		
		// The listeners turn always-on-top off before showing their message boxes, so those boxes
		// are not hidden behind the dialog.
		this.setAlwaysOnTop(true);
		this.setSize(550, 500);
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension scrnSiz = kit.getScreenSize();
		// Centres the window, e.g. on a 1920x1080 screen x = (1920-550)/2 = 685 and y =
		// (1080-500)/2 = 290.
		int xx = (scrnSiz.width - this.getWidth())/2;
		int yy = (scrnSiz.height - this.getHeight())/2;
		this.setLocation(xx, yy);
		// This must come last: showing a modal dialog blocks here, so components and listeners
		// added after it would appear only once the dialog closes.
		this.setVisible(true);
	}
}
