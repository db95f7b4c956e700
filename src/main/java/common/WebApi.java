/*
 * Static helpers that post URL-encoded form data to pages under baseUrl and read the reply as
 * lines. fetchVersion and sendStatistic each build a body, call postForm and return the reply's
 * first line, or the empty string when there is none. postForm returns null on any failure.
 */
package common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class WebApi 
{
	// -Dwebapi.baseUrl=http://127.0.0.1:PORT/EDAUser points it at a local server (stubs/SignInServer.java)
	public static String baseUrl = System.getProperty("webapi.baseUrl", "http://www.acme-eda.example/EDAUser");

	public static String testPage = "myTest.php";
	
	public static String loginPage = "login-home.php";
	
	public static String registerPage = "register.php";
	
	private static String statisticPage = "statistic.php";
	
	private static String versionPage = "Version.php";

	
	// get newest version information from server site.
	//return means the newest version in server site, if cannot connect to server,
	//the return String will be "".
	
	public static String fetchVersion()
	{
		ArrayList backMsg;
		try
		{
			//send the current version to the server site.
			String strParas= "s1-version=" + "178";
			backMsg= WebApi.postForm(baseUrl + "/" + versionPage , strParas);
			// Only the first reply line is used. If postForm returns null, size throws and the
			// catch below turns that into the empty string.
			if(backMsg.size() > 0)
			{
				String backMsgStr= (String)backMsg.get(0);
				return backMsgStr;
			}
			return "";
		}
		catch(Exception ex)
		{
			System.out.println("Error");
		}
		return "";
	}
	

	public static String sendStatistic(String invokeApp)
	{
		String targetPage= baseUrl + "/" + statisticPage;
		ArrayList backMsg;
		String strParas="";
		//get user's country information
		Locale defaultLocale= Locale.getDefault();
		String strCountry= defaultLocale.getCountry();
		// Each app name, ignoring case, maps to a code sent as s1, with the default locale's
		// country code as s2. For example, "pcb" in a locale with country DE sends s1=2&s2=DE. Any
		// other name leaves the body empty, so nothing is posted and the result is the empty
		// string.
		if (invokeApp.equalsIgnoreCase("SCH"))
		{
			strParas= "s1=1&s2=" + strCountry;
		}
		else if (invokeApp.equalsIgnoreCase("PCB"))
		{
			strParas= "s1=2&s2=" + strCountry;
		}
		else if (invokeApp.equalsIgnoreCase("SIM"))
		{
			strParas= "s1=3&s2=" + strCountry;
		}
		backMsg= new ArrayList();
		if (strParas.length() > 0)
		{
			backMsg= WebApi.postForm(targetPage , strParas);
		}
		// The null check covers a failed post.
		if (backMsg != null && backMsg.size() > 0)
		{
			String backMsgStr= (String)backMsg.get(0);
			return backMsgStr;
		}
		return "";
	}
	
	
	/**
	 * values must already be URL-encoded ASCII. Content-Length counts bytes in the default
	 * charset, while writeBytes sends only the low byte of each char, so other text would make the
	 * two differ.
	 */
	public static ArrayList postForm(String address, String values)
	{
		ArrayList backMsg;
		HttpURLConnection myUrlConnection= null;
		try 
		{
			//Set up the connection
			URL url= new URL(address);
			myUrlConnection= (HttpURLConnection)url.openConnection();
			myUrlConnection.setRequestMethod("POST");
			myUrlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			myUrlConnection.setRequestProperty("Content-Length", Integer.toString(values.getBytes().length));
			myUrlConnection.setRequestProperty("Content-Language", "en-US");
			
			myUrlConnection.setUseCaches(false);
			myUrlConnection.setDoInput(true);
			myUrlConnection.setDoOutput(true);
				
			//Send request
			DataOutputStream writer = new DataOutputStream(myUrlConnection.getOutputStream());
				
			writer.writeBytes(values);
			writer.flush(); 
			writer.close();
			
			//Get Response	
			InputStream is = myUrlConnection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			backMsg= new ArrayList();
			String line1;
			// Collects every reply line without its terminator; an empty body gives an empty list,
			// not null.
			while ((line1= rd.readLine()) != null) 
			{
				backMsg.add(line1);
			}
			rd.close();
			return backMsg;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		} 
		finally 
		{
			// Runs on success and on failure alike.
			if (myUrlConnection != null) 
			{
				myUrlConnection.disconnect();
			}
		}
	}
	
	
	public static String getToday()
	{
		// Formats the current date as year-month-day in the default time zone.
		String DATE_FORMAT = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		Date nowDate= new Date();
		String nowDateStr= sdf.format(nowDate);
		return nowDateStr;
	}
}
