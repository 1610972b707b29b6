/*
 * Unchecked marker exception that ExceptionEngine maps to NETWORD_ERROR with the no-network
 * message.
 */
package com.meltezo.model.net.exception;

public class NoNetworkException extends RuntimeException {
}
