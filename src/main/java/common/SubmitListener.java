/*
 * Handles Submit in the registration dialog. The login name, password, OS name and total physical
 * memory in MB are each encrypted, hex-encoded and posted as form fields s1 to s4. The first
 * response line is decoded from hex and decrypted; if it equals the name that was entered, the
 * registration is saved and the dialog is closed. A mismatch shows a message and keeps the dialog
 * open, and an exception shows a failure message.
 */
package common;

import com.sun.management.OperatingSystemMXBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

final class SubmitListener implements ActionListener
{
	private RegistrationDialog dlg;
	private JTextField name;
	private JTextField pass;

	SubmitListener(RegistrationDialog dlg, JTextField name, JTextField pass)
	{
		this.dlg = dlg;
		this.name = name;
		this.pass = pass;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		String uname = name.getText();
		String upass = pass.getText();
		String dataFolder = CadUtils.appDataFolder();
		
		// Hex output contains only 0-9 and a-f, so the Base64 text needs no form escaping; every
		// field except the last ends with "&".
		String str = "s1=" + CryptoUtil.toHex(CryptoUtil.encrypt(uname)) + "&";
		String str2 = "s2=" + CryptoUtil.toHex(CryptoUtil.encrypt(upass)) + "&";
		String str3 = "s3=" + CryptoUtil.toHex(CryptoUtil.encrypt(System.getProperty("os.name"))) + "&";
		
		// This cast needs a JVM whose bean implements the com.sun.management interface; it runs
		// before the try, so a failure here is not caught in this method.
		OperatingSystemMXBean mx = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long phys = mx.getTotalPhysicalMemorySize();
		long bytesPerKilobyte = 1024;
		// Integer division twice, e.g. 17179869184 bytes gives 16777216 KB and then 16384 MB,
		// which Double.toString sends as "16384.0".
		long kiloBytes = phys / bytesPerKilobyte;
		long megaBytes = kiloBytes / 1024;
		
		String str4 = "s4=" + CryptoUtil.toHex(CryptoUtil.encrypt(Double.toString(megaBytes)));		
		String str_all = str + str2 + str3 + str4;

		try
		{
			// verify the login with the server
			String url = WebApi.baseUrl + "/" + WebApi.testPage;
			ArrayList lines = WebApi.postForm(url, str_all);
			// An empty response does nothing, and the dialog stays open with no message.
			if (lines.size() > 0)
			{
				String encData = (String)lines.get(0);
				String data = CryptoUtil.fromHex(encData);
				String nameStr = CryptoUtil.decrypt(data);
				if (nameStr.equals(uname) == true)
				{
					// Always-on-top is turned off first so that the message box is not hidden
					// behind the dialog.
					dlg.setAlwaysOnTop(false);
					JOptionPane.showMessageDialog(null, "Registration sucess, you are free to use this software !");
					// The registration is saved before dispose, which releases the modal dialog's
					// constructor.
					CryptoUtil.saveRegistration();
					dlg.dispose();
					return;
				}
				else
				{
					dlg.setAlwaysOnTop(false);
					JOptionPane.showMessageDialog(null, "Login name and password not match !");
					// After a mismatch the dialog goes back on top for another attempt.
					dlg.setAlwaysOnTop(true);
					return;
				}
			}
		}
		catch(Exception ex)
		{
			// After an exception always-on-top is not restored, and the dialog stays open.
			dlg.setAlwaysOnTop(false);
			JOptionPane.showMessageDialog(null, "Login fail !");
		}
	}
}
