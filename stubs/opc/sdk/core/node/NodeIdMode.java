// Stand-in for the OPC UA server SDK's mode of choosing new node ids.
package opc.sdk.core.node;

public enum NodeIdMode {
	FILL
}
