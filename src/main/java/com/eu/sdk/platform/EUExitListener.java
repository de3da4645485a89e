/*
 * Callback that EUPlatform.exitSDK invokes to let the game exit.
 */
package com.eu.sdk.platform;

public interface EUExitListener {

	void onGameExit();
}
