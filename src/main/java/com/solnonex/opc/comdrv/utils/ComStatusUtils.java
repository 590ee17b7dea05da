package com.solnonex.opc.comdrv.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

// the device's status LED and watchdog read these files
public class ComStatusUtils {
	public static String LEDPATH = "/hbs/status/led";
	public static String WATCHDOGPATH = "/hbs/status/watchdog";

	// "0" stopped, "1" starting and running, "2" running with no driver deployed
	public void writeLEDStatus(String status) {
		write(LEDPATH, status);
	}

	public void updateWatchdog() {
		write(WATCHDOGPATH, String.valueOf(System.currentTimeMillis()));
	}

	private static void write(String path, String text) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), text.getBytes());
		} catch (IOException e) {
			Logger.getLogger(ComStatusUtils.class.getName()).log(Level.SEVERE, "Cannot write " + path, e);
		}
	}
}
