/*
 * Runs JavaScript files through one shared ScriptEngine, so globals set by one script, or put on
 * the engine from getEngine, stay visible to later ones. loadEcmaScripts must run before either
 * exec method; it fixes the file lists from scripts/single and scripts/interval under the working
 * directory. A failing script is logged and the rest still run.
 */
package com.solnonex.scriptmanager;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class EcmaScriptManager {
	private final ScriptEngine engine = new ScriptEngineManager().getEngineByName("ECMAScript");
	private List<File> singleScripts;
	private List<File> intervalScripts;

	public ScriptEngine getEngine() {
		return engine;
	}

	public void loadEcmaScripts() {
		singleScripts = ShellScriptManager.listScripts("scripts/single");
		intervalScripts = ShellScriptManager.listScripts("scripts/interval");
	}

	public void execSingleScripts() {
		exec(singleScripts);
	}

	public void execIntervalScripts() {
		// A daemon timer runs the interval scripts at once and then every 1000 ms on its single
		// thread, so runs never overlap and the timer does not keep the JVM alive.
		new Timer("timed interval scripts", true).schedule(new TimerTask() {
			@Override
			public void run() {
				exec(intervalScripts);
			}
		}, 0, 1000);
	}

	private void exec(List<File> scripts) {
		for (File script : scripts) {
			try (Reader reader = new FileReader(script)) {
				engine.eval(reader);
			} catch (Exception e) {
				Logger.getLogger(EcmaScriptManager.class.getName()).log(Level.SEVERE, "Script " + script + " failed", e);
			}
		}
	}
}
