/*
 * Stores and checks a machine registration and supplies the string encryption used when talking to
 * the server. saveRegistration joins the machine's MAC address and a fixed notice, encrypts the
 * result and writes it to the license path. isRegistered reads that file back, decrypts it and
 * compares the text before the first colon with the current MAC address. encrypt and decrypt use
 * AES/CBC/PKCS5Padding with a fixed key and IV plus MIME Base64, and return an empty string on any
 * failure. toHex and fromHex turn strings into hex digits and back for form data.
 */
package common;

import java.io.File;
import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;

import PCB.BoardUtils;

public final class CryptoUtil  
{
	private static String copyrightNotice = "Voltrix EDA consists of 3 packages. Schematic Capture," +
			", PCB Designer Part Editor. Copyright of Voltrix.";
	private static SecureRandom random = new SecureRandom();
	static
	{
		int bsize = 16; // byte.
		byte[] iv = random.generateSeed(bsize);
		new IvParameterSpec(iv);
	}
	
	public static void saveRegistration()
	{
		String filename = CadUtils.licensePath();
		String mac_addr = CadUtils.macAddress();
		// Nothing is written unless both the MAC address and the path are non-empty; the plaintext
		// saved has the form "<mac>:<notice>".
		if ((mac_addr.length() > 0) && (filename.length() > 0))
		{
			String str = mac_addr + ":" + copyrightNotice;
			str = CryptoUtil.encrypt(str);
			BoardUtils.writeFile(filename, str);
		}
	}
	public static boolean isRegistered()
	{
		String uname = "";
		String filename = CadUtils.licensePath();
		String dataFolder = CadUtils.appDataFolder();
		File file = new File(filename);
		if (file.exists() == true)
		{
			// the stored MAC address must match this machine
			String str = BoardUtils.readFileText(filename);
			str = CryptoUtil.decrypt(str);
			// Only the text before the first colon is compared, so the notice saved after it takes
			// no part in the check.
			int index = str.indexOf(":");
			uname = str.substring(0, index);
			String name = CadUtils.macAddress();
			// Case is ignored, so upper- and lower-case hex digits in the MAC address match.
			if (name.equalsIgnoreCase(uname) == true)
				return true;
		}
		return false;
	}
    public static String toHex(String arg) 
    {
        String txt = "";
    	byte[] data = arg.getBytes();
    	int len = data.length;
    	for (int i = 0; i < len; ++i)
    	{
    		byte xx = data[i];
    		// Each byte becomes its hex digits with no zero padding, e.g. "AB" gives 65 and 66,
    		// which become "4142".
    		txt = txt + Integer.toHexString(xx);
    	}
    	return txt;
    }
    
    public static String fromHex(String hex)  
    {
    	StringBuilder sb = new StringBuilder();
    	StringBuilder sb2 = new StringBuilder();
    	// Reads two digits per character and stops before an odd last digit, e.g. "41421" yields
    	// "AB".
    	for (int i = 0; i < hex.length() - 1; i += 2) 
        {
    		String output = hex.substring(i, (i + 2));
    		int decimal = Integer.parseInt(output, 16);
    		sb.append((char)decimal);
    		sb2.append(decimal);
    	}
    	String text = sb.toString();
    	return text;
    }
        
	public static String encrypt(String str)
	{
		String AES_KEY = "PLACEHOLDER_KEY1";
		String AES_IV = "PLACEHOLDER_IV16";
		// Key and IV bytes come from the default charset; AES needs a 16, 24 or 32 byte key and a
		// 16 byte IV, otherwise init throws and the empty string is returned.
		javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(AES_KEY.getBytes(), "AES");
		IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());

		String enc64 = "";
        try 
		{
		    javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
		    cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec, iv);

		    byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));
		     
		    // The MIME encoder inserts CRLF every 76 output characters; decrypt uses the MIME
		    // decoder, which skips those line breaks.
		    java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
		    enc64 = encoder.encodeToString(encrypted);
		    
		    return enc64;
		} 
		catch (Exception e) 
		{
			// Any failure leaves enc64 empty, so callers get "" rather than an exception.
			;
		}
        return enc64;
	}
	public static String decrypt(String str)
	{
		String AES_KEY = "PLACEHOLDER_KEY1";
		String AES_IV = "PLACEHOLDER_IV16";
		String decrypted = "";
		try 
		{
		    javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
		    javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(AES_KEY.getBytes(), "AES");
		    IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());
		    
			java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
			byte[] enc64 = decoder.decode(str);
			
		    cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec, iv);
		    // A wrong key, a damaged padding block or invalid Base64 throws, and decrypt then
		    // returns "".
		    byte[] original = cipher.doFinal(enc64);
		    decrypted = new String(original, "UTF-8");
		    
		    return decrypted;
		} 
		catch (Exception e) 
		{
			;
		}
        return decrypted;
	}
}
