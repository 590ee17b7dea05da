// Stand-in for the OPC UA stack's extension object; it keeps the structure unencoded.
package org.opcfoundation.ua.builtintypes;

import org.opcfoundation.ua.encoding.EncoderContext;

public class ExtensionObject {
	private final Object object;

	private ExtensionObject(Object object) {
		this.object = object;
	}

	public static ExtensionObject binaryEncode(Object object, EncoderContext context) {
		return new ExtensionObject(object);
	}
}
