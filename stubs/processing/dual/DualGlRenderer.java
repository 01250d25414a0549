// Stand-in for the camera library's GL renderer of two inputs: draws nothing.
package processing.dual;

import processing.GlRenderer;

public final class DualGlRenderer extends GlRenderer {
    public int primaryTextureId;
    public int secondaryTextureId;

    @Override
    public void init() {
        super.init();
        primaryTextureId = 1;
        secondaryTextureId = 2;
    }
}
