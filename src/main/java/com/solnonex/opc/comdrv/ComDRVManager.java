/*
 * Holds one shared instance that links driver plugins to the OPC UA server: the server given to
 * setServer and a ComResourceManager that loads and keeps the drivers. Driver writes pass through
 * writeFromDriver to the server's driver connection, so setServer must come before writeFromDriver
 * or getServer. readDebug switches per-node logging of those writes from the settings file named
 * by ComResourceManager.CONFIGPATH.
 */
package com.solnonex.opc.comdrv;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import opc.server.hbserver.OPCUADriverServer;
import opc.server.hbserver.ServerInstance;

import org.opcfoundation.ua.builtintypes.DataValue;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

public class ComDRVManager {
	private static final ComDRVManager manager = new ComDRVManager();

	private final ComResourceManager resourceManager = new ComResourceManager();
	OPCUADriverServer server;
	private boolean debug;

	public static ComDRVManager getDRVManager() {
		return manager;
	}

	public ComResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setServer(OPCUADriverServer server) {
		this.server = server;
	}

	public ServerInstance getServer() {
		return server.getServerInstance();
	}

	/**
	 * The arrays are parallel by index; with debug on, values must be at least as long as nodeIds,
	 * since the log reads values[i] for each node.
	 */
	public void writeFromDriver(NodeId[] nodeIds, UnsignedInteger[] attributeIds, String[] indexRanges, DataValue[] values, Long[] timestamps) {
		if (debug) {
			for (int i = 0; i < nodeIds.length; i++) {
				Logger.getLogger(ComDRVManager.class.getName()).log(Level.INFO, "write " + nodeIds[i] + " = " + values[i]);
			}
		}
		resourceManager.getDriverConnection().writeFromDriver(nodeIds, attributeIds, indexRanges, values, timestamps);
	}

	public void stopAllDrivers() {
		for (ComDriver driver : resourceManager.getDrivers()) {
			driver.stop();
		}
	}

	public void removeAllDrivers() {
		resourceManager.getDrivers().clear();
	}

	/**
	 * Debug is reset to off first, so a missing file or no marker leaves it off; only a line of
	 * exactly 1 right after a #debug line turns it on, and the last such pair wins.
	 */
	public void readDebug() {
		debug = false;
		try (BufferedReader br = new BufferedReader(new FileReader(ComResourceManager.CONFIGPATH))) {
			String zeile;
			while ((zeile = br.readLine()) != null) {
				if ("#debug".equals(zeile)) {
					debug = "1".equals(br.readLine());
				}
			}
		} catch (IOException e) {
			// no settings file: debug stays off
		}
	}
}
