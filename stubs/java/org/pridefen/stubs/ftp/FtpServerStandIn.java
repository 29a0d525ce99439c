package org.pridefen.stubs.ftp;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * A stand-in for the survey's FTP servers (the DBSetting row's FTPVOPath and FTPRecPath hosts),
 * for runs and tests on this machine: Apache FtpServer on 127.0.0.1 port 21, the port the app's
 * FTPClient.connect(host) takes (so it needs root). Each account given to start() logs in with its
 * password and reads and writes under the same root folder, so the files the app sends are found
 * at rootDir/<remote path> (e.g. rootDir/MediaFiles/Udaan/AudioFiles/...). Like the survey's servers
 * it has the folder MediaFiles from the start: the uploads make the folders from MediaFiles/<project>
 * down, one level a call, but never MediaFiles itself.
 *
 * The survey server's import (SurveyServerImport) takes each file as its upload ends.
 *
 * start(rootDir, serverImport, user1, password1, user2, password2, ...) stops a server this class
 * started before, then binds, waiting up to a minute while another run on this machine holds the
 * port; stop() ends it. Point the app's FTPVOPath/FTPRecPath at "127.0.0.1".
 */
public class FtpServerStandIn {

    public static final int PORT = 21;

    static FtpServer server;

    public static synchronized void start(File rootDir, SurveyServerImport serverImport, String... usersAndPasswords)
            throws Exception {
        stop();
        new File(rootDir, "MediaFiles").mkdirs();
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        for (int i = 0; i + 1 < usersAndPasswords.length; i += 2) {
            BaseUser user = new BaseUser();
            user.setName(usersAndPasswords[i]);
            user.setPassword(usersAndPasswords[i + 1]);
            user.setHomeDirectory(rootDir.getAbsolutePath());
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            userManager.save(user);
        }
        long until = System.currentTimeMillis() + 60000;
        while (true) {
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(PORT);
            factory.addListener("default", listener.createListener());
            factory.setUserManager(userManager);
            factory.getFtplets().put("import", serverImport);
            FtpServer candidate = factory.createServer();
            try {
                candidate.start();
                server = candidate;
                return;
            } catch (Exception e) {
                // the port is held by another run on this machine: wait for it
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
