/*
 * Helpers that add and remove address-space nodes through the driver manager's driver connection.
 * testAddNodes builds one AddNodesItem for an Object named MyTest in namespace 1 under the Objects
 * folder, loads it, and then prints the next free node id. testRemoveNodes removes the fixed node
 * ns=1;i=50000. Errors in the add path are printed, not thrown.
 */
package com.solnonex.opcua.server.serverruntime;

import com.solnonex.opc.comdrv.ComDRVManager;

import java.util.Locale;

import opc.sdk.core.node.NodeIdMode;
import opc.server.hbserver.OPCUADriverServer;

import org.opcfoundation.ua.builtintypes.ExtensionObject;
import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.core.AddNodesItem;
import org.opcfoundation.ua.core.IdType;
import org.opcfoundation.ua.core.Identifiers;
import org.opcfoundation.ua.core.NodeClass;
import org.opcfoundation.ua.core.ObjectAttributes;
import org.opcfoundation.ua.encoding.EncoderContext;

/**
 * To test LoadNode. The AddedNodesItems attribute optional placeholders.
 *
 */
public class TestLoadNodeOptionalPlaceHolder {

	/**
	 * Tests adding a node.
	 * 
	 * @param opcServer the current OPCUADriverServer
	 */
	public static void testAddNodes(final OPCUADriverServer opcServer)
	{
		AddNodesItem[] addNodesItems = new AddNodesItem[1];
		final AddNodesItem nodesitem = new AddNodesItem();
		addNodesItems[0] = nodesitem;
		
		NodeId parNodeId = Identifiers.ObjectsFolder;
		
		// The requested id is the next free numeric id in namespace 1, taken from the node factory
		// of the server held by ComDRVManager.
		NodeId reqNodeId = ComDRVManager.getDRVManager().getServer().getAddressSpaceManager().getNodeFactory().getNextNodeId((short)1, null, IdType.Numeric, NodeIdMode.FILL);
		 
		QualifiedName qName = new QualifiedName((short)1, "MyTest");
		nodesitem.setBrowseName(qName);
		nodesitem.setNodeClass(NodeClass.Object);
		// Node ids are turned into ExpandedNodeIds through opcServer's namespace table, which is
		// the form AddNodesItem expects.
		nodesitem.setParentNodeId(opcServer.getServerInstance().getNamespaceUris().toExpandedNodeId(parNodeId));
		nodesitem.setRequestedNewNodeId(opcServer.getServerInstance().getNamespaceUris().toExpandedNodeId(reqNodeId));
		nodesitem.setTypeDefinition(opcServer.getServerInstance().getNamespaceUris().toExpandedNodeId(new NodeId((short)1, 64)));
		nodesitem.setReferenceTypeId(Identifiers.HasComponent);
		
		try{
		final ObjectAttributes oa = new ObjectAttributes();
		
		oa.setDescription(new LocalizedText("MyTest", Locale.getDefault()));
		oa.setDisplayName(new LocalizedText("MyTest", Locale.getDefault()));
		
		// The attributes travel binary-encoded in an ExtensionObject, using the default encoder
		// context.
		final ExtensionObject attr = 
				ExtensionObject.binaryEncode(oa, EncoderContext.getDefaultInstance());
		nodesitem.setNodeAttributes(attr);
		
		
		// load the node into the address space
		ComDRVManager.getDRVManager().getResourceManager().getDriverConnection().loadNodes(addNodesItems, false);
		
		
		// A second id is requested after the load and printed, so it can be compared with
		// reqNodeId.
		final NodeId newnid = ComDRVManager.getDRVManager().getServer().getAddressSpaceManager().getNodeFactory().getNextNodeId((short)1, null, IdType.Numeric, NodeIdMode.FILL);
		System.out.println(newnid);
		}
		catch(Exception e)
		{
			// Any failure in encoding or loading is printed and swallowed, so callers never see
			// it.
			System.out.println(e);
		}
	} 


	/**
	 * Tests removing a node.
	 * 
	 * @param opcServer the current OPCUADriverServer
	 */
	public static void testRemoveNodes(final OPCUADriverServer opcServer){
		// The id is fixed at ns=1;i=50000, independent of the id testAddNodes requested, and is
		// passed to removeNodes as a one-element array.
		NodeId reqNodeId = new NodeId((short)1, 50000);
		// remove the node from the address space
		
		ComDRVManager.getDRVManager().getResourceManager().getDriverConnection().removeNodes(new NodeId[]{reqNodeId});
		  
	} 

}
