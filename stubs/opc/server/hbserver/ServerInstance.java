// Stand-in for the OPC UA server SDK's server instance, a host not rebuilt here.
package opc.server.hbserver;

import java.util.logging.Level;
import java.util.logging.Logger;

import opc.sdk.core.application.ApplicationConfiguration;

import org.opcfoundation.ua.common.NamespaceTable;

public class ServerInstance {
	private final AddressSpace addressSpace = new AddressSpace();
	private final NamespaceTable namespaceUris = new NamespaceTable();
	private ApplicationConfiguration applicationConfiguration;
	private UserAuthentificationManager userAuthentificationManager;
	private boolean useDiscoveryServer;
	String applicationName;

	public void setServerConfiguration(ApplicationConfiguration applicationConfiguration) {
		this.applicationConfiguration = applicationConfiguration;
	}

	public ApplicationConfiguration getApplicationConfiguration() {
		return applicationConfiguration;
	}

	public void loadOrCreateServerCertificateStore(String path, boolean renew, String applicationName, String organisation, String[] hostNames) {
		this.applicationName = applicationName;
	}

	public void setUserConfiguration(String file) {
		userAuthentificationManager = new UserAuthentificationManager(file);
	}

	public UserAuthentificationManager getUserAuthentifiationManager() {
		return userAuthentificationManager;
	}

	public void importModel(String jar) {
		Logger.getLogger(ServerInstance.class.getName()).log(Level.INFO, "Compiled information model " + jar);
	}

	public void setUseDiscoveryServer(boolean useDiscoveryServer) {
		this.useDiscoveryServer = useDiscoveryServer;
	}

	public NamespaceTable getNamespaceUris() {
		return namespaceUris;
	}

	public AddressSpace getAddressSpaceManager() {
		return addressSpace;
	}

	// a plain stand-in for the sign-in service
	public static class UserAuthentificationManager {
		private final String file;

		UserAuthentificationManager(String file) {
			this.file = file;
		}

		public void start() {
			Logger.getLogger(UserAuthentificationManager.class.getName()).log(Level.INFO, "User configuration " + file);
		}
	}
}
