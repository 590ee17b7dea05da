// Stand-in for the OPC UA stack's unsigned 32-bit integer.
package org.opcfoundation.ua.builtintypes;

public class UnsignedInteger {
	private final int value;

	public UnsignedInteger(int value) {
		this.value = value;
	}
}
