/*
 * Checks driver deployment end to end: a jar is written into a temp drivers folder holding only a
 * ServiceLoader provider file that names TestDriver, and the shared resource manager is pointed at
 * the temp root. The jar holds no classes, so TestDriver is found through the parent class loader.
 */
package com.solnonex.opc.comdrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComResourceManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class TestDriver implements ComDriver {
		/**
		 * Static because ServiceLoader creates its own instance, which the test cannot reach.
		 */
		static boolean running;

		@Override
		public void start() {
			running = true;
		}

		@Override
		public void stop() {
			running = false;
		}
	}

	@Test
	public void testDeployedDriver() throws Exception {
		File drivers = tmp.newFolder("drivers");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(drivers, "driver.jar")))) {
			jar.putNextEntry(new ZipEntry("META-INF/services/" + ComDriver.class.getName()));
			jar.write(TestDriver.class.getName().getBytes());
		}
		ComDRVManager manager = ComDRVManager.getDRVManager();
		manager.getResourceManager().setWorkingDir(tmp.getRoot().getPath());
		assertEquals(1, manager.getResourceManager().getDrivers().size());
		assertTrue(TestDriver.running);
		manager.stopAllDrivers();
		assertFalse(TestDriver.running);
		// Clears the singleton's list so later tests in the same JVM see no drivers; clearing
		// alone would not stop them, hence stopAllDrivers first.
		manager.removeAllDrivers();
		assertTrue(manager.getResourceManager().getDrivers().isEmpty());
	}
}
