/*
 * Driver plugin contract: ComResourceManager starts each on load; stopAllDrivers stops it.
 */
package com.solnonex.opc.comdrv;

public interface ComDriver {
	void start();

	void stop();
}
