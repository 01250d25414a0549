// Stand-in for the camera library's resolution info (size, crop and rotation).
package camera;

import android.graphics.Rect;
import android.util.Size;

import java.util.Objects;

/**
 * Holds a size, crop rectangle and rotation; equals and hashCode both use all three fields.
 */
public final class ResolutionSpec {
    public final Size resolution;
    public final Rect cropRect;
    public final int rotationDegrees;

    public ResolutionSpec(Size resolution, Rect cropRect, int rotationDegrees) {
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResolutionSpec)) {
            return false;
        }
        ResolutionSpec other = (ResolutionSpec) obj;
        return resolution.equals(other.resolution) && cropRect.equals(other.cropRect) && rotationDegrees == other.rotationDegrees;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resolution, cropRect, rotationDegrees);
    }

    @Override
    public String toString() {
        return "ResolutionSpec{resolution=" + resolution + ", cropRect=" + cropRect + ", rotationDegrees=" + rotationDegrees + "}";
    }
}
