// Stand-in for the OPC UA stack's listener of a certificate store.
package org.opcfoundation.ua.cert;

import java.security.cert.X509CRL;

import org.opcfoundation.ua.transport.security.Cert;

public interface DefaultCertificateStoreListener {
	void onTrustedCertificateAdded(Cert cert);

	void onRevokedListAdded(X509CRL crl);

	void onRejectedCertificateAdded(Cert cert);
}
