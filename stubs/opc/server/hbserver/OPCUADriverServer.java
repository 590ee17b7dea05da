// Stand-in for the OPC UA server SDK's driver server, a host not rebuilt here; it serves no clients.
package opc.server.hbserver;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.common.ServiceResultException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OPCUADriverServer {
	private static final Pattern NODE_ID = Pattern.compile("ns=(\\d+);i=(\\d+)");
	private final ServerInstance serverInstance = new ServerInstance();

	public ServerInstance getServerInstance() {
		return serverInstance;
	}

	public AddressSpace getDriverConnection() {
		return serverInstance.getAddressSpaceManager();
	}

	public void importModel(String namespaceUri, String file) throws ServiceResultException {
		try {
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				Matcher id = NODE_ID.matcher(element.getAttribute("NodeId"));
				if (id.matches()) {
					getDriverConnection().addNode(new NodeId(Integer.parseInt(id.group(1)), Integer.parseInt(id.group(2))), element.getAttribute("BrowseName"));
				}
			}
		} catch (Exception e) {
			throw new ServiceResultException("Cannot import the model " + file, e);
		}
	}

	public void start() {
		Logger.getLogger(OPCUADriverServer.class.getName()).log(Level.INFO, "OPC UA server " + serverInstance.applicationName + " runs at " + serverInstance.getApplicationConfiguration().getServerConfiguration().getBaseAddresses());
	}
}
