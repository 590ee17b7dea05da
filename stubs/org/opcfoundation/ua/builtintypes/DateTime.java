// Stand-in for the OPC UA stack's date time: the time it was made.
package org.opcfoundation.ua.builtintypes;

import java.time.Instant;

public class DateTime {
	private final Instant time = Instant.now();

	@Override
	public String toString() {
		return time.toString();
	}
}
