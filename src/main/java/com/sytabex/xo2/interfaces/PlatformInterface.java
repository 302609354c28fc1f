package com.sytabex.xo2.interfaces;

/**
 * Services of the platform the game runs on.
 */
public interface PlatformInterface {

	void sendLog(StringBuilder log);
}
