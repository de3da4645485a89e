/*
 * Immutable pair of an order ID and its extension string, built once the server confirms a
 * single-player payment and passed to the game's callback.
 */
package com.eu.sdk;

public class EUOrder {

	private final String orderID;
	private final String extension;

	public EUOrder(String orderID, String extension) {
		this.orderID = orderID;
		this.extension = extension;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getExtension() {
		return extension;
	}
}
