package app.utils;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.media.Image;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.shadows.ShadowNativeImageReaderSurfaceImage;

/**
 * Test stand-in for the GPU buffers that blurBitmap reads back on S and later. Robolectric's native
 * graphics draw the HardwareRenderer's frame into the ImageReader, but on the host the image has no
 * HardwareBuffer and Bitmap.wrapHardwareBuffer gives null. Here the image hands back a
 * HardwareBuffer that carries the pixels drawn into it (read from its plane), and WrapShadow wraps
 * such a buffer as a bitmap of those pixels. Use both with @GraphicsMode(NATIVE).
 */
@Implements(
    className = "android.media.ImageReader$SurfaceImage",
    minSdk = 28,
    isInAndroidSdk = false,
    callNativeMethodsByDefault = true)
public class RenderedImageShadow extends ShadowNativeImageReaderSurfaceImage {
  private static final Map<HardwareBuffer, Bitmap> drawn = new WeakHashMap<>();

  @RealObject private Image image;

  @Implementation
  @Override
  protected synchronized HardwareBuffer nativeGetHardwareBuffer() {
    Image.Plane plane = image.getPlanes()[0];
    Bitmap rows =
        Bitmap.createBitmap(
            plane.getRowStride() / plane.getPixelStride(), image.getHeight(), Bitmap.Config.ARGB_8888);
    rows.copyPixelsFromBuffer(plane.getBuffer().rewind());
    HardwareBuffer buffer =
        HardwareBuffer.create(
            image.getWidth(),
            image.getHeight(),
            HardwareBuffer.RGBA_8888,
            1,
            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    synchronized (drawn) {
      drawn.put(buffer, Bitmap.createBitmap(rows, 0, 0, image.getWidth(), image.getHeight()));
    }
    return buffer;
  }

  /** Bitmap.wrapHardwareBuffer for a buffer handed out above. */
  @Implements(
      value = Bitmap.class,
      minSdk = 26,
      isInAndroidSdk = false,
      callNativeMethodsByDefault = true)
  public static class WrapShadow extends ShadowNativeBitmap {
    @Implementation
    protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
      synchronized (drawn) {
        return drawn.remove(buffer);
      }
    }
  }
}
