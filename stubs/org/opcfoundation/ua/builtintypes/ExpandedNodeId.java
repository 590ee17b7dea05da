// Stand-in for the OPC UA stack's expanded node id; it holds a node id.
package org.opcfoundation.ua.builtintypes;

public class ExpandedNodeId {
	private final NodeId nodeId;

	public ExpandedNodeId(NodeId nodeId) {
		this.nodeId = nodeId;
	}

	public NodeId getNodeId() {
		return nodeId;
	}
}
