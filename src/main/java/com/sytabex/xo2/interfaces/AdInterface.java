package com.sytabex.xo2.interfaces;

/**
 * Controls the platform's banner ads.
 */
public interface AdInterface {

	void hideBannerAd();
}
