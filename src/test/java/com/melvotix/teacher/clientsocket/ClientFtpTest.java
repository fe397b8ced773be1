package com.melvotix.teacher.clientsocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ClientFtp against an FTP server of this process on 127.0.0.1 (plain JUnit: no Android in it). */
public class ClientFtpTest {
	/**
	 * The folder and the FTP home inside it are deleted after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FtpServer ftpServer;
	private File home;

	@Before
	public void startFtpServer() throws Exception {
		home = folder.newFolder("ftphome");
		// Created beforehand so that the base path /upload/ set below exists on the server.
		new File(home, "upload").mkdir();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port.
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("teacher");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Only this user has WritePermission; reader gets no authorities, so the server refuses
		// its uploads.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		BaseUser reader = new BaseUser();
		reader.setName("reader");
		reader.setPassword("secret");
		reader.setHomeDirectory(home.getPath());
		serverFactory.getUserManager().save(reader);
		ftpServer = serverFactory.createServer();
		ftpServer.start();

		ClientFtp.setServerIP("ftp://127.0.0.1");
		// The real port is read from the listener after start, because port 0 is resolved only
		// when the listener binds.
		ClientFtp.setServerPort(((DefaultFtpServer) ftpServer).getListener("default").getPort());
		ClientFtp.setUserName("teacher");
		ClientFtp.setBasePath("/upload/");
	}

	@After
	public void stopFtpServer() {
		ftpServer.stop();
	}

	@Test
	public void uploadFilePutsTheFileThereAndAWrongPasswordOrARefusedWriteFails() throws Exception {
		File local = folder.newFile("answer.txt");
		// Non-ASCII content checks that the bytes arrive unchanged.
		byte[] content = "解答: x = 2".getBytes(StandardCharsets.UTF_8);
		Files.write(local.toPath(), content);

		ClientFtp.setPassword("secret");
		assertTrue(ClientFtp.uploadFile("answer1.txt", local.getPath()));
		assertArrayEquals(content, Files.readAllBytes(new File(home, "upload/answer1.txt").toPath()));

		ClientFtp.setPassword("wrong");
		assertFalse(ClientFtp.uploadFile("answer2.txt", local.getPath()));
		assertFalse(new File(home, "upload/answer2.txt").exists());

		// The server refuses the write to a user without write permission
		ClientFtp.setUserName("reader");
		ClientFtp.setPassword("secret");
		// The password is correct again, so this failure comes from the missing permission alone.
		assertFalse(ClientFtp.uploadFile("answer3.txt", local.getPath()));
		assertFalse(new File(home, "upload/answer3.txt").exists());
	}
}
