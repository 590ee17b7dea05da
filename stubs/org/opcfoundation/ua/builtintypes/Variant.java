// Stand-in for the OPC UA stack's variant, holding any value.
package org.opcfoundation.ua.builtintypes;

public class Variant {
	private final Object value;

	public Variant(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
