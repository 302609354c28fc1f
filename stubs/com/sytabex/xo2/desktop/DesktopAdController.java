// Stand-in for the ad service (banner ads): the desktop has none, this only logs what it is asked.
package com.sytabex.xo2.desktop;

import com.sytabex.xo2.GameLogger;
import com.sytabex.xo2.interfaces.AdInterface;

public class DesktopAdController implements AdInterface {

	@Override
	public void hideBannerAd() {
		GameLogger.log("DesktopAdController", "banner ad hidden");
	}
}
