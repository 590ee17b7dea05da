// Stand-in for the OPC UA stack's qualified name.
package org.opcfoundation.ua.builtintypes;

public class QualifiedName {
	private final int namespaceIndex;
	private final String name;

	public QualifiedName(int namespaceIndex, String name) {
		this.namespaceIndex = namespaceIndex;
		this.name = name;
	}

	@Override
	public String toString() {
		return namespaceIndex + ":" + name;
	}
}
