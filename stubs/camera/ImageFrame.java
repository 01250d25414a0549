// Stand-in for the camera library's image interface.
package camera;

import imaging.ImageInfoHolder;

public interface ImageFrame {

    int getWidth();

    int getHeight();

    ImageInfoHolder getInfo();

    void close();
}
