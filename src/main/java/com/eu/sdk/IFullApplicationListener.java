/*
 * Application proxy that also gets a second create callback, onProxyCreateAll.
 */
package com.eu.sdk;

public interface IFullApplicationListener extends IApplicationListener {

	void onProxyCreateAll();
}
