/*
 * Runs shell scripts from scripts/pre and scripts/post with sh, one at a time, each waiting for
 * the one before to exit. loadShellScripts must be called before the exec methods. Children share
 * this process's standard streams; a nonzero exit status or a failed start is logged and the next
 * script still runs.
 */
package com.solnonex.scriptmanager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShellScriptManager {
	private List<File> preScripts;
	private List<File> postScripts;

	// the files of a script folder in name order, none if it is missing
	static List<File> listScripts(String folder) {
		// Subfolders are left out, since only regular files pass the filter.
		File[] files = new File(folder).listFiles(File::isFile);
		if (files == null) {
			return List.of();
		}
		// File ordering compares path names as text, so 10.sh runs before 2.sh.
		Arrays.sort(files);
		return Arrays.asList(files);
	}

	public void loadShellScripts() {
		preScripts = listScripts("scripts/pre");
		postScripts = listScripts("scripts/post");
	}

	public void execPreScripts() {
		exec(preScripts);
	}

	public void execPostScripts() {
		exec(postScripts);
	}

	private static void exec(List<File> scripts) {
		for (File script : scripts) {
			try {
				int status = new ProcessBuilder("sh", script.getPath()).inheritIO().start().waitFor();
				if (status != 0) {
					Logger.getLogger(ShellScriptManager.class.getName()).log(Level.SEVERE, "Script " + script + " failed with exit status " + status);
				}
			} catch (IOException | InterruptedException e) {
				// An interrupt while waiting is logged like any failure and the loop goes on to
				// the next script.
				Logger.getLogger(ShellScriptManager.class.getName()).log(Level.SEVERE, "Script " + script + " failed", e);
			}
		}
	}
}
