/*
 * The survey's SMTP server for runs and tests on this machine: GreenMail's SMTPS server (SSL) on
 * 127.0.0.1, on a free port, with the app's two sender accounts: ClsMail's (ClsDeclaration.emailFromId) and
 * the upload status screen's (OfflineRespDtlsActivity's mFromId). The app's mail settings, ClsDeclaration.mailhost
 * and portNo, are pointed at it, and the JVM's default SSL context trusts its test certificate,
 * stubs/mail/smtp-127.0.0.1.p12, which names 127.0.0.1 as the server identity the app checks.
 */
package org.pridefen.stubs.mail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.pridefen.mvudaan.ClsDeclaration;

import java.net.ServerSocket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SmtpServerStandIn {

	public static GreenMail start() throws Exception {
		SSLContext trusting = SSLContext.getInstance("TLS");
		trusting.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		SSLContext.setDefault(trusting);
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("greenmail.tls.keystore.file", "stubs/mail/smtp-127.0.0.1.p12");
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
		server.setUser(ClsDeclaration.emailFromId, ClsDeclaration.emailFromId, ClsDeclaration.emailFromPwd);
		server.setUser("reports@mailer.example", "reports@mailer.example", "EMAIL_PASSWORD");
		server.start();
		ClsDeclaration.mailhost = "127.0.0.1";
		ClsDeclaration.portNo = String.valueOf(port);
		return server;
	}
}
