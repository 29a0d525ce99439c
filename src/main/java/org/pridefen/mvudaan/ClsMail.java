/*
 * Sends HTML email through an SMTP session opened over SSL, using the account passed to the
 * constructor. sendMail(int) picks the kind of mail, and only device registration is handled. For
 * that, the recipient list is read from the server's MappingAlerts table and the body and subject
 * are built from ClsDeclaration values. The message is then sent through the synchronized sendMail
 * overload.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.os.Build;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Lets SimpleDateFormat be built without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class ClsMail extends Authenticator {

	/**
	 * Default comma-separated recipients, used when the server cannot be reached and restored when
	 * the query fails.
	 */
	String recipient = "support@company.example,alerts@company.example";
	private String user = "";
	private String password = "";
	private Session session;

	/**
	 * Set as a side effect of getDevRegEmailBody, which therefore has to run before this subject
	 * is used.
	 */
	String DevRegSubject = "";
	
	// List codes to mentioned how to send mail.
	public static final int MT_DeviceReg = 1;
	public static final int MT_DataUpload = 2;
	public static final int MT_ErrorUpload = 3;

	/**
	 * Parameter Constructor defining the Mailer Object
	 * 
	 * @param userid
	 *            = mail account user id
	 * @param password
	 *            = password of the mail account.
	 */
	public ClsMail(String userid, String password) {
		this.user = userid;
		this.password = password;

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", ClsDeclaration.mailhost);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", ClsDeclaration.portNo);
		// The SSL socket factory on portNo opens an implicit SSL connection, and fallback false
		// stops JavaMail from retrying without SSL.
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.socketFactory.port", ClsDeclaration.portNo);
		props.put("mail.smtp.ssl.checkserveridentity", "true");
		props.put("mail.smtp.socketFactory.fallback", "false");

		// Passing this as the Authenticator makes the session call getPasswordAuthentication for
		// the constructor's credentials.
		session = Session.getInstance(props, this);
	}

	public void sendMail(int mailType) {
		if (mailType == MT_DeviceReg) {
			onSendDevRegistration();
		}
	}

	// read the alert recipients (comma separated) from the server
	private void getReceipientID() {
		ClsSQLConnection clscline = new 	ClsSQLConnection();
	   // When the connection fails, recipient keeps its current value.
	   boolean isLive=clscline.connection(ClsSQLConnection.serverName,ClsSQLConnection.dbName,ClsSQLConnection.Uname,ClsSQLConnection.Pwd);
		if (isLive){
			try
			{
				String query = "select * from MappingAlerts";
				ResultSet rs=clscline.executeQuery(query);	
				// Only the first row's ToID is used; with no rows, getString throws and the catch
				// restores the default.
				rs.next();
				recipient =  rs.getString("ToID");
							
			}catch(Exception ex){
		recipient = "support@company.example,alerts@company.example";	
		ex.printStackTrace();
			}
		}
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	private String getDevRegEmailBody() {
		Date dateTime = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(ClsDeclaration.emailTimePattern);
		String currentTime = sdf.format(dateTime);
		String model = Build.DEVICE;
		String msgTxt = "<body> <h1 style =color:pink > Details Of Device Registration </h1>"
				+ "<table border = 2> <tr> <th> ID </th><td> <b>"
				+ ClsDeclaration.gdeviceId + "</td>  </tr> <tr> <th>Center </th> <td> \t"
				+ ClsDeclaration.gcentreName + "</td>  </tr> <tr> <th>Device Name </th> <td> \t" + model
				+ " </td> </tr><tr> <th>Android Device Id </th> <td> \t" + ClsDeclaration.devId + "</td>  </tr> <tr> <th>Registration Time </th> <td> \t"
				+ currentTime + "</td> </tr> <tr><th> Latitude </th>  <td> " + ClsDeclaration.DevRegLat
				+ "</td></tr><tr><th> Longitude  </th>  <td> " + ClsDeclaration.DevRegLng
				+ "</td></tr><tr><th> Registered From </th> <td> " + ClsDeclaration.DevRegAddress
				+ "</td></tr></table> <br> THANKS <br> Survey Team </body> ";

		// Subject example: project "P", device "D1", centre "C" gives "P: Device Registered. D1
		// Center-C".
		DevRegSubject = ClsDeclaration.projectName+ ": Device Registered. " + ClsDeclaration.gdeviceId + " Center-" + ClsDeclaration.gcentreName;
		return msgTxt;
	}

	private void onSendDevRegistration() {
		// Recipients come first, then the body, which also sets DevRegSubject, and only then the
		// send.
		getReceipientID();
		String emailBody = getDevRegEmailBody();
		sendMail(DevRegSubject, emailBody, ClsDeclaration.emailFromId, recipient);
	}

	/**
	 * Sends an html mail; recipients may be a comma separated list.
	 */
	synchronized void sendMail(String subject, String body, String sender, String recipents) {
		try {
			MimeMessage message = new MimeMessage(session);
			message.setSender(new InternetAddress(sender));
			message.setFrom(new InternetAddress(sender));
			message.setSubject(subject);

			// The body is sent as text/html; next, a comma after the first character makes the
			// recipients a parsed list, and otherwise they are a single address.
			message.setContent(body, "text/html");
			// for multiple recipient split it by , add t the to

			if (recipents.indexOf(',') > 0)
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipents));
			else
				message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipents));

			// Any failure, including a bad address, is printed and swallowed, so the caller cannot
			// tell whether the mail went out.
			Transport.send(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
