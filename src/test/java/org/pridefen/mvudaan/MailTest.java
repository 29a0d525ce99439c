package org.pridefen.mvudaan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.stubs.mail.SmtpServerStandIn;
import org.pridefen.stubs.sqlserver.SqlServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MailTest {

	GreenMail smtp;

	@Before
	public void startSmtp() throws Exception {
		smtp = SmtpServerStandIn.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	@Test
	public void sendMailTaskDeliversOneHtmlMail() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SendMailTask task = new SendMailTask(activity);
		// The arguments are sender id, sender password, a comma-separated recipient list, the
		// subject and the HTML body.
		task.execute(ClsDeclaration.emailFromId, ClsDeclaration.emailFromPwd,
				"team@company.example,lead@company.example", "Upload status", "<b>3 synced</b>");
		// Blocks until the background work finishes and throws TimeoutException after 20 seconds.
		task.get(20, java.util.concurrent.TimeUnit.SECONDS);
		// GreenMail keeps one copy per recipient, so the two addresses must yield two received
		// messages.
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		// Drains the main looper so any work the task posted there runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("Upload status", mail.getSubject());
		assertEquals(ClsDeclaration.emailFromId, mail.getFrom()[0].toString());
		// Arrays.toString prints the address array as "[a, b]", so this also checks the recipient
		// order.
		assertEquals("[team@company.example, lead@company.example]",
				Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
		assertTrue(mail.getContentType().startsWith("text/html"));
		assertEquals("<b>3 synced</b>", GreenMailUtil.getBody(mail));
	}

	@Test
	public void registrationMailGoesToTheMappedRecipientsOrNowhere() throws Exception {
		SqlServerStandIn.register();
		ClsSQLConnection.serverName = "127.0.0.1";
		ClsSQLConnection.dbName = "mail_test";
		ClsSQLConnection.Uname = "db_user";
		ClsSQLConnection.Pwd = "secret";
		ClsSQLConnection sql = new ClsSQLConnection();
		sql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname, ClsSQLConnection.Pwd);
		// The single ToID column holds the whole comma-separated recipient list in one row.
		sql.executeNonQuery("create table MappingAlerts (ToID nvarchar(500))");
		sql.executeNonQuery("insert into MappingAlerts values ('ops@company.example,field@company.example')");
		ClsDeclaration.gdeviceId = "101";
		ClsDeclaration.gcentreName = "Delhi";

		new ClsMail(ClsDeclaration.emailFromId, ClsDeclaration.emailFromPwd).sendMail(ClsMail.MT_DeviceReg);
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		// The subject is built from the device id 101 and the centre name Delhi set above.
		assertEquals("Udaan: Device Registered. 101 Center-Delhi", mail.getSubject());
		assertArrayEquals(new String[] { "ops@company.example", "field@company.example" },
				Arrays.stream(mail.getRecipients(Message.RecipientType.TO)).map(Object::toString).toArray());

		// With the server stopped, this send cannot connect. The call still has to return without
		// throwing for the test to continue, and the restarted server must then hold no messages.
		smtp.stop();
		new ClsMail(ClsDeclaration.emailFromId, ClsDeclaration.emailFromPwd).sendMail(ClsMail.MT_DeviceReg);
		smtp = SmtpServerStandIn.start();
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
