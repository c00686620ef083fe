package com.sg.lorlevia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's GL can't be had under Robolectric: the GL 2.0 check says yes. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
