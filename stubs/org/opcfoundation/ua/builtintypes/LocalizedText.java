// Stand-in for the OPC UA stack's localized text.
package org.opcfoundation.ua.builtintypes;

import java.util.Locale;

public class LocalizedText {
	private final String text;
	private final Locale locale;

	public LocalizedText(String text, Locale locale) {
		this.text = text;
		this.locale = locale;
	}
}
