/*
 * Turns every certificate that the given store adds to its rejected list into a trusted
 * certificate in that same store, by calling addTrustedCertificate from the rejected-added
 * callback. Trusted-added and CRL-added events are ignored. The store is fixed at construction,
 * and a null store is refused with IllegalArgumentException.
 */
package com.solnonex.opcua.server.serverruntime;

import java.security.cert.X509CRL;

import org.opcfoundation.ua.cert.DefaultCertificateStoreListener;
import org.opcfoundation.ua.cert.PkiDirectoryCertificateStore;
import org.opcfoundation.ua.transport.security.Cert;

public class AddedRejectedCertificateListener implements DefaultCertificateStoreListener {
	private PkiDirectoryCertificateStore certificateStore;

	public AddedRejectedCertificateListener(PkiDirectoryCertificateStore certificateStore) {
		super();
		if(certificateStore==null)
			throw new IllegalArgumentException("Certificatestore cannot null!");			
		this.certificateStore = certificateStore;
	}

	@Override
	public void onTrustedCertificateAdded(Cert cert) {			

	}

	@Override
	public void onRevokedListAdded(X509CRL crl) {			
	}

	@Override
	public void onRejectedCertificateAdded(Cert cert) {
		 
			certificateStore.addTrustedCertificate(cert);
	}

	
}
