// Stand-in for the OPC UA stack's namespace table.
package org.opcfoundation.ua.common;

import org.opcfoundation.ua.builtintypes.ExpandedNodeId;
import org.opcfoundation.ua.builtintypes.NodeId;

public class NamespaceTable {
	public ExpandedNodeId toExpandedNodeId(NodeId nodeId) {
		return new ExpandedNodeId(nodeId);
	}
}
