// Stand-in for the OPC UA stack's encoder context.
package org.opcfoundation.ua.encoding;

public class EncoderContext {
	private static final EncoderContext DEFAULT = new EncoderContext();

	public static EncoderContext getDefaultInstance() {
		return DEFAULT;
	}
}
