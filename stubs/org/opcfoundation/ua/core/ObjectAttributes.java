// Stand-in for the OPC UA stack's attributes of a new object node.
package org.opcfoundation.ua.core;

import org.opcfoundation.ua.builtintypes.LocalizedText;

public class ObjectAttributes {
	private LocalizedText displayName;
	private LocalizedText description;

	public void setDisplayName(LocalizedText displayName) {
		this.displayName = displayName;
	}

	public void setDescription(LocalizedText description) {
		this.description = description;
	}
}
