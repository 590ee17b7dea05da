// Stand-in for the OPC UA stack's request item of the AddNodes service.
package org.opcfoundation.ua.core;

import org.opcfoundation.ua.builtintypes.ExpandedNodeId;
import org.opcfoundation.ua.builtintypes.ExtensionObject;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Only the requested node id and browse name can be read back here; the stack's generated class
 * has a getter for each field.
 */
public class AddNodesItem {
	private ExpandedNodeId parentNodeId;
	private NodeId referenceTypeId;
	private ExpandedNodeId requestedNewNodeId;
	private QualifiedName browseName;
	private NodeClass nodeClass;
	private ExtensionObject nodeAttributes;
	private ExpandedNodeId typeDefinition;

	public void setParentNodeId(ExpandedNodeId parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	public void setReferenceTypeId(NodeId referenceTypeId) {
		this.referenceTypeId = referenceTypeId;
	}

	public ExpandedNodeId getRequestedNewNodeId() {
		return requestedNewNodeId;
	}

	public void setRequestedNewNodeId(ExpandedNodeId requestedNewNodeId) {
		this.requestedNewNodeId = requestedNewNodeId;
	}

	public QualifiedName getBrowseName() {
		return browseName;
	}

	public void setBrowseName(QualifiedName browseName) {
		this.browseName = browseName;
	}

	public void setNodeClass(NodeClass nodeClass) {
		this.nodeClass = nodeClass;
	}

	public void setNodeAttributes(ExtensionObject nodeAttributes) {
		this.nodeAttributes = nodeAttributes;
	}

	public void setTypeDefinition(ExpandedNodeId typeDefinition) {
		this.typeDefinition = typeDefinition;
	}
}
