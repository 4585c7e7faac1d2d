// Stand-in for the device's EGL check under Robolectric (part of the renderer stand-in, not game code):
// EGL lies outside Robolectric's sandbox, so the backend is told that OpenGL ES 2.0 is there.
package com.zentafen.three.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
