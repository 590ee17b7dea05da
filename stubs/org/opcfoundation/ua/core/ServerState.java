// Stand-in for the OPC UA stack's server state enumeration.
package org.opcfoundation.ua.core;

public enum ServerState {
	Shutdown
}
