/*
 * Finds driver plugins and keeps them in a copy-on-write list that ComDRVManager stops and clears.
 * setWorkingDir gives each jar in the drivers folder its own class loader, with this class's
 * loader as parent, and starts every ComDriver that ServiceLoader finds there before adding it.
 * getDriverConnection goes through the ComDRVManager singleton's server, so setServer must be
 * called first.
 */
package com.solnonex.opc.comdrv;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

import opc.server.hbserver.AddressSpace;

public class ComResourceManager {
	public static String CONFIGPATH;

	private final List<ComDriver> drivers = new CopyOnWriteArrayList<ComDriver>();
	private String runtimeDir;
	private String workingDir;

	public void setRuntimeDir(String runtimeDir) {
		this.runtimeDir = runtimeDir;
	}

	// starts each driver deployed as a jar in the drivers folder
	public void setWorkingDir(String workingDir) throws IOException {
		this.workingDir = workingDir;
		File[] jars = new File(workingDir, "drivers").listFiles((dir, name) -> name.endsWith(".jar"));
		// listFiles gives null for a missing or unreadable folder, so no driver loads.
		if (jars == null) {
			return;
		}
		for (File jar : jars) {
			ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, ComResourceManager.class.getClassLoader());
			for (ComDriver driver : ServiceLoader.load(ComDriver.class, loader)) {
				driver.start();
				drivers.add(driver);
			}
		}
	}

	public List<ComDriver> getDrivers() {
		return drivers;
	}

	public AddressSpace getDriverConnection() {
		return ComDRVManager.getDRVManager().server.getDriverConnection();
	}
}
