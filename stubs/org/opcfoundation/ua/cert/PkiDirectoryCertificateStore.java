// Stand-in for the OPC UA stack's certificate store in folders.
package org.opcfoundation.ua.cert;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.opcfoundation.ua.transport.security.Cert;

public class PkiDirectoryCertificateStore {
	private final File trusted;
	private final File rejected;
	private final List<DefaultCertificateStoreListener> listeners = new CopyOnWriteArrayList<DefaultCertificateStoreListener>();

	public PkiDirectoryCertificateStore(String base, String trusted, String rejected, String crl) {
		this.trusted = new File(base, trusted);
		this.rejected = new File(base, rejected);
		this.trusted.mkdirs();
		this.rejected.mkdirs();
		new File(base, crl).mkdirs();
	}

	public void addListener(DefaultCertificateStoreListener listener) {
		listeners.add(listener);
	}

	public boolean isTrusted(Cert cert) {
		return file(trusted, cert).exists();
	}

	public void addTrustedCertificate(Cert cert) {
		if (write(trusted, cert)) {
			file(rejected, cert).delete();
			for (DefaultCertificateStoreListener listener : listeners) {
				listener.onTrustedCertificateAdded(cert);
			}
		}
	}

	public void addRejectedCertificate(Cert cert) {
		if (write(rejected, cert)) {
			for (DefaultCertificateStoreListener listener : listeners) {
				listener.onRejectedCertificateAdded(cert);
			}
		}
	}

	private static File file(File dir, Cert cert) {
		return new File(dir, cert.getThumbprint() + ".der");
	}

	private static boolean write(File dir, Cert cert) {
		try {
			Files.write(file(dir, cert).toPath(), cert.getEncoded());
			return true;
		} catch (IOException e) {
			Logger.getLogger(PkiDirectoryCertificateStore.class.getName()).log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}
}
