// Stand-in for the OPC UA server SDK's certificate validator.
package opc.sdk.core.session;

import org.opcfoundation.ua.cert.PkiDirectoryCertificateStore;
import org.opcfoundation.ua.transport.security.Cert;

public class AllowNoneCertificateValidator {
	private final PkiDirectoryCertificateStore store;

	public AllowNoneCertificateValidator(PkiDirectoryCertificateStore store) {
		this.store = store;
	}

	public boolean validate(Cert cert) {
		if (store.isTrusted(cert)) {
			return true;
		}
		store.addRejectedCertificate(cert);
		return false;
	}
}
