// Stand-in for the phone: starts the game in an 800x480 desktop window (libGDX LWJGL3 backend)
// with the desktop pay stand-in in place of AndroidPay.
package com.sg.lorlevia;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Lorlevia");
		config.setWindowedMode(GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
		// Touch scaling is fixed when the game starts, so the window keeps its size.
		config.setResizable(false);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new GMIDlet(new DesktopPay()), config);
	}
}
