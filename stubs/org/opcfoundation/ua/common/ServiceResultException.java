// Stand-in for the OPC UA stack's service error.
package org.opcfoundation.ua.common;

public class ServiceResultException extends Exception {
	public ServiceResultException(String message, Throwable cause) {
		super(message, cause);
	}
}
