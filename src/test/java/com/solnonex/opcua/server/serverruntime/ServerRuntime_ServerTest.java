/*
 * Runs ServerRuntime_Server as a child JVM in a temp copy of the server folder and checks what it
 * leaves behind: script output files, its merged console output in out.txt, the trusted
 * certificate folder and the LED status file. Each test gets a fresh copy, since the child writes
 * into its working directory. The full run covers scripts, adding and removing nodes, certificate
 * validation and a shutdown that sets the LED to 0; the other two tests expect startup to exit
 * with status 255 when the certificate store is missing or the model is malformed.
 */
package com.solnonex.opcua.server.serverruntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solnonex.opc.comdrv.utils.ComStatusUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerRuntime_ServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void copyWorkingDir() throws IOException {
		Path from = Paths.get("server");
		// Files.walk lists each folder before its contents and copying a folder creates it empty,
		// so each file's parent exists when it is copied; the root maps to the temp folder itself,
		// which already exists and is skipped.
		for (Path path : (Iterable<Path>) Files.walk(from)::iterator) {
			Path target = tmp.getRoot().toPath().resolve(from.relativize(path).toString());
			if (!Files.isDirectory(target)) {
				Files.copy(path, target);
			}
		}
	}

	// starts the program as the README does
	private Process start() throws IOException {
		// Same java binary and class path, working directory at the temp root so relative paths
		// resolve there; stderr is merged into out.txt, so log lines land there too.
		return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"), ServerRuntime_Server.class.getName())
				.directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(tmp.newFile("out.txt")).start();
	}

	private String read(String name) throws IOException {
		Path path = tmp.getRoot().toPath().resolve(name);
		// A missing file reads as empty, so the polling loop can test files not yet written.
		return Files.exists(path) ? new String(Files.readAllBytes(path)) : "";
	}

	private void write(String name, String text) throws IOException {
		Files.createDirectories(tmp.getRoot().toPath().resolve(name).getParent());
		Files.write(tmp.getRoot().toPath().resolve(name), text.getBytes());
	}

	@Test
	public void testRunAndShutdown() throws Exception {
		write("scripts/pre/pre.sh", "echo pre > pre.txt");
		write("scripts/post/post.sh", "echo post > post.txt");
		write("scripts/interval/tick.js", "print('tick')");
		// The single script expects a global named server in the engine; validating a certificate
		// the store does not yet trust should leave exactly one file in certificatestore/trusted.
		write("scripts/single/nodes.js", "var T = Java.type('" + TestLoadNodeOptionalPlaceHolder.class.getName() + "');\n"
				+ "T.testAddNodes(server);\nT.testRemoveNodes(server);\n"
				+ "var Cert = Java.type('org.opcfoundation.ua.transport.security.Cert');\n"
				+ "server.getServerInstance().getApplicationConfiguration().getCertificateValidator().validate(new Cert(Java.to([1, 2], 'byte[]')));");
		Process process = start();
		try {
			// Polls every 100 ms, at most 150 times, until tick appears at least twice (split then
			// gives more than two parts), the reconnect message is out and post.txt is written;
			// the asserts run even if time runs out.
			for (int i = 0; i < 150 && !(read("out.txt").split("tick").length > 2 && read("out.txt").contains("please reconnect client") && !read("post.txt").isEmpty()); i++) {
				Thread.sleep(100);
			}
			String out = read("out.txt");
			assertEquals("pre\n", read("pre.txt"));
			assertEquals("post\n", read("post.txt"));
			assertTrue(out, out.split("tick").length > 2);
			assertTrue(out, out.contains("ns=1;i=4\n"));
			assertTrue(out, out.contains("Node ns=1;i=50000 removed"));
			assertEquals(1, new File(tmp.getRoot(), "certificatestore/trusted").list().length);
			assertEquals("2", read(ComStatusUtils.LEDPATH));
		} finally {
			// On Unix destroy sends SIGTERM, letting the child do its shutdown work before the LED
			// and message checks below.
			process.destroy();
		}
		process.waitFor(10, TimeUnit.SECONDS);
		assertEquals("0", read(ComStatusUtils.LEDPATH));
		assertTrue(read("out.txt").contains("Server shut down after signal Ctrl+C or Sig Kill!"));
	}

	@Test
	public void testNoCertificateStore() throws Exception {
		// The assert makes sure the copied folder really had a certificate store to remove.
		assertTrue(new File(tmp.getRoot(), "certificatestore").renameTo(new File(tmp.getRoot(), "nostore")));
		assertStartFails();
	}

	@Test
	public void testBrokenModel() throws Exception {
		write("informationmodel/model.xml", "<broken");
		assertStartFails();
	}

	private void assertStartFails() throws Exception {
		Process process = start();
		boolean exited = process.waitFor(30, TimeUnit.SECONDS);
		// destroy only matters if the child still runs after 30 s; assertTrue(exited) then fails
		// before exitValue is read.
		process.destroy();
		assertTrue(exited);
		assertEquals(255, process.exitValue());
		assertEquals("0", read(ComStatusUtils.LEDPATH));
	}
}
