/*
 * Opens the server's sign-up page in a browser when the link label is clicked. Desktop.browse is
 * used where it is supported, otherwise a firefox process is started. Any exception shows the URL
 * in an error box instead.
 */
package common;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import javax.swing.JOptionPane;

final class SignUpClickListener extends MouseAdapter
{
	private RegistrationDialog dlg;
	
	SignUpClickListener(RegistrationDialog dlg)
	{
		this.dlg = dlg;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e)
	{
		String url = WebApi.baseUrl + "/" + WebApi.registerPage;
		try 
		{
	         if (Desktop.isDesktopSupported()) 
	         {
	             Desktop.getDesktop().browse(new URI(url));
	         }
	         else
	         {
	         	Runtime rt = Runtime.getRuntime();
	         	String browser = "/usr/bin/firefox -new-window" ;
	         	// exec(String) splits on whitespace, so the URL is passed as a separate argument.
	         	rt.exec( browser + " " + url);
	         }
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(null, "Unable to open a web browser. Please visit: " + url, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
