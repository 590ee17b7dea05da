// Stand-in for the OPC UA stack's standard node ids (namespace 0).
package org.opcfoundation.ua.core;

import org.opcfoundation.ua.builtintypes.NodeId;

public interface Identifiers {
	NodeId HasComponent = new NodeId(0, 47);
	NodeId ObjectsFolder = new NodeId(0, 85);
	NodeId Server_ServerStatus_CurrentTime = new NodeId(0, 2258);
	NodeId Server_ServerStatus_State = new NodeId(0, 2259);
}
