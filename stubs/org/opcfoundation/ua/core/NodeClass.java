// Stand-in for the OPC UA stack's node class enumeration.
package org.opcfoundation.ua.core;

public enum NodeClass {
	Object
}
