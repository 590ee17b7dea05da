// Stand-in for the OPC UA stack's certificate.
package org.opcfoundation.ua.transport.security;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Cert {
	private final byte[] encoded;

	/**
	 * Takes any bytes, unlike the stack, which decodes an X.509 certificate and throws
	 * CertificateException.
	 */
	public Cert(byte[] encoded) {
		this.encoded = encoded.clone();
	}

	public byte[] getEncoded() {
		return encoded.clone();
	}

	public String getThumbprint() {
		try {
			return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(encoded)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
