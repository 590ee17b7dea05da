// Stand-in for the OPC UA server SDK's application configuration.
package opc.sdk.core.application;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import opc.sdk.core.session.AllowNoneCertificateValidator;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ApplicationConfiguration {
	private final ServerConfiguration serverConfiguration = new ServerConfiguration();
	private AllowNoneCertificateValidator certificateValidator;
	private AllowNoneCertificateValidator userAuthCertValidator;

	public ApplicationConfiguration(InputStream in) throws IOException {
		try {
			NodeList addresses = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("BaseAddress");
			for (int i = 0; i < addresses.getLength(); i++) {
				serverConfiguration.baseAddresses.add(addresses.item(i).getTextContent().trim());
			}
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Cannot read the server configuration", e);
		}
	}

	public ServerConfiguration getServerConfiguration() {
		return serverConfiguration;
	}

	public AllowNoneCertificateValidator getCertificateValidator() {
		return certificateValidator;
	}

	public void setCertificateValidator(AllowNoneCertificateValidator certificateValidator) {
		this.certificateValidator = certificateValidator;
	}

	public void setUserAuthCertValidator(AllowNoneCertificateValidator userAuthCertValidator) {
		this.userAuthCertValidator = userAuthCertValidator;
	}

	public static class ServerConfiguration {
		private final List<String> baseAddresses = new ArrayList<String>();

		public List<String> getBaseAddresses() {
			return baseAddresses;
		}
	}
}
