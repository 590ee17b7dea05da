// Stand-in for the OPC UA server SDK's address space in memory, node factory and driver connection.
package opc.server.hbserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import opc.sdk.core.node.NodeIdMode;

import org.opcfoundation.ua.builtintypes.DataValue;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;
import org.opcfoundation.ua.core.AddNodesItem;
import org.opcfoundation.ua.core.IdType;

public class AddressSpace {
	private final Map<NodeId, Object> nodes = new ConcurrentHashMap<NodeId, Object>();
	private final Map<NodeId, DataValue> values = new ConcurrentHashMap<NodeId, DataValue>();

	public AddressSpace getNodeFactory() {
		return this;
	}

	void addNode(NodeId nodeId, Object browseName) {
		nodes.put(nodeId, browseName);
		Logger.getLogger(AddressSpace.class.getName()).log(Level.INFO, "Node " + nodeId + " " + browseName + " added");
	}

	public NodeId getNextNodeId(int namespaceIndex, NodeId parent, IdType idType, NodeIdMode mode) {
		int id = 1;
		while (nodes.containsKey(new NodeId(namespaceIndex, id))) {
			id++;
		}
		return new NodeId(namespaceIndex, id);
	}

	public void loadNodes(AddNodesItem[] items, boolean flag) {
		for (AddNodesItem item : items) {
			addNode(item.getRequestedNewNodeId().getNodeId(), item.getBrowseName());
		}
	}

	public void removeNodes(NodeId[] nodeIds) {
		for (NodeId nodeId : nodeIds) {
			values.remove(nodeId);
			Logger.getLogger(AddressSpace.class.getName()).log(Level.INFO, "Node " + nodeId + (nodes.remove(nodeId) != null ? " removed" : " does not exist"));
		}
	}

	public void writeFromDriver(NodeId[] nodeIds, UnsignedInteger[] attributeIds, String[] indexRanges, DataValue[] dataValues, Long[] timestamps) {
		for (int i = 0; i < nodeIds.length; i++) {
			values.put(nodeIds[i], dataValues[i]);
		}
	}
}
