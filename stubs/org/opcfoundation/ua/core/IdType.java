// Stand-in for the OPC UA stack's node id type enumeration.
package org.opcfoundation.ua.core;

public enum IdType {
	Numeric
}
