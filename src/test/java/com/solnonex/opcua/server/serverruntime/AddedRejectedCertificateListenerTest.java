/*
 * Checks AddedRejectedCertificateListener on a store in a temp folder: once registered, a rejected
 * certificate must end up trusted, and a null store must be refused with IllegalArgumentException.
 */
package com.solnonex.opcua.server.serverruntime;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opcfoundation.ua.cert.PkiDirectoryCertificateStore;
import org.opcfoundation.ua.transport.security.Cert;

public class AddedRejectedCertificateListenerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testRejectedCertificateIsTrusted() {
		PkiDirectoryCertificateStore store = new PkiDirectoryCertificateStore(tmp.getRoot().getPath(), "trusted", "rejected", "crl");
		store.addListener(new AddedRejectedCertificateListener(store));
		Cert cert = new Cert("client".getBytes());
		// The store calls its listeners before this returns, so trust can be checked at once.
		store.addRejectedCertificate(cert);
		assertTrue(store.isTrusted(cert));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testNullStore() {
		new AddedRejectedCertificateListener(null);
	}
}
