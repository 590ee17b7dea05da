// Stand-in for the OPC UA stack's numeric node id.
package org.opcfoundation.ua.builtintypes;

public class NodeId {
	private final int namespaceIndex;
	private final int value;

	public NodeId(int namespaceIndex, int value) {
		this.namespaceIndex = namespaceIndex;
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NodeId && ((NodeId) obj).namespaceIndex == namespaceIndex && ((NodeId) obj).value == value;
	}

	@Override
	public int hashCode() {
		return namespaceIndex * 31 + value;
	}

	@Override
	public String toString() {
		// Unlike the stack, namespace 0 also prints an ns=0 prefix here.
		return "ns=" + namespaceIndex + ";i=" + value;
	}
}
