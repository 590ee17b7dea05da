// Stand-in for the OPC UA stack's settings.
package org.opcfoundation.ua.utils;

public class StackUtils {
	private static int blockingWorkerThreadPoolCoreSize;

	public static void setBlockingWorkerThreadPoolCoreSize(int size) {
		blockingWorkerThreadPoolCoreSize = size;
	}
}
