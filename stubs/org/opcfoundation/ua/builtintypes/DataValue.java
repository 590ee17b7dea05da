// Stand-in for the OPC UA stack's data value, holding a variant.
package org.opcfoundation.ua.builtintypes;

public class DataValue {
	private final Variant value;

	public DataValue(Variant value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
