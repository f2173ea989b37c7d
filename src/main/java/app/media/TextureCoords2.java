/*
 * Computes texture and vertex coordinates for drawing a bitmap region into a rotated frame, and
 * fills fixed rotation layouts. Every call shares one Matrix and the same static scratch arrays
 * and rectangles, so calls from different threads must not overlap.
 */
package app.media;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.nio.FloatBuffer;

public final class TextureCoords2 {

  public static final float[] tempVertexCoords = new float[8];
  public static final Matrix transformMatrix = new Matrix();
  public static final float[] tempTexCoords = new float[8];

  public static final RectF viewRect = new RectF();
  public static final RectF imageRect = new RectF();
  public static final RectF mappedRect = new RectF();
  public static final RectF unitRect = new RectF(0, 0, 1, 1);

  /**
   * Texture coordinates come from mapping vBitmapRect from surface pixels into -1..1. Vertex
   * coordinates come from rotating the frame, fitting the bitmap rect inside it and mapping the
   * result into the unit square. Each buffer is rewritten from 0 and rewound.
   */
  public static final void adjustCoordinates(FloatBuffer textureBuffer, FloatBuffer vertexBuffer,
                                      Rect vSurfaceSize, RectF vBitmapRect,
                                      int vFrameWidth, int vFrameHeight, int vDegree) {
    if (textureBuffer == null || vertexBuffer == null) return;

    transformMatrix.reset();

    viewRect.set(vSurfaceSize);
    imageRect.set(-1, -1, 1, 1); // OpenGL coordinates system
    // Maps x by x/540-1 for a 1080-wide surface, so a bitmap rect spanning 0..540 becomes -1..0.
    transformMatrix.setRectToRect(viewRect, imageRect, Matrix.ScaleToFit.FILL);
    transformMatrix.mapRect(mappedRect, vBitmapRect);
    // The corner order is left-top, right-top, left-bottom, right-bottom.
    tempTexCoords[0] = tempTexCoords[4] = mappedRect.left;
    tempTexCoords[1] = tempTexCoords[3] = mappedRect.top;
    tempTexCoords[2] = tempTexCoords[6] = mappedRect.right;
    tempTexCoords[5] = tempTexCoords[7] = mappedRect.bottom;
    textureBuffer.clear();
    textureBuffer.put(tempTexCoords);
    textureBuffer.position(0);

    transformMatrix.reset();
    imageRect.set(0, 0, vFrameWidth, vFrameHeight);
    // Rotate
    transformMatrix.setTranslate(-imageRect.centerX(), -imageRect.centerY());
    transformMatrix.postRotate(vDegree);
    transformMatrix.mapRect(imageRect);
    // Scale to fit
    viewRect.set(vBitmapRect);
    transformMatrix.setTranslate(-viewRect.centerX(), -viewRect.centerY());
    transformMatrix.mapRect(viewRect);
    transformMatrix.reset();
    // Keeps the aspect ratio. A 1280x720 frame at 90 degrees becomes 720 wide and 1280 tall, so a
    // 1000x1000 rect scales by min(0.72, 1.28)=0.72 to 720x720.
    float scale = Math.min(imageRect.width() / viewRect.width(), imageRect.height() / viewRect.height());
    transformMatrix.setScale(scale, scale);
    transformMatrix.mapRect(viewRect);
    // Map to the unit rect
    transformMatrix.reset();
    // Both rects are centred on the origin. In the example, the 720x720 rect maps to x 0..1 and y
    // 0.21875..0.78125.
    transformMatrix.setRectToRect(imageRect, unitRect, Matrix.ScaleToFit.FILL);
    transformMatrix.mapRect(viewRect);

    // Uses bottom for indices 1 and 3 and top for 5 and 7, the reverse of the texture layout,
    // before CoordUtils.flipCoordinates runs.
    tempVertexCoords[0] = tempVertexCoords[4] = viewRect.left;
    tempVertexCoords[1] = tempVertexCoords[3] = viewRect.bottom;
    tempVertexCoords[2] = tempVertexCoords[6] = viewRect.right;
    tempVertexCoords[5] = tempVertexCoords[7] = viewRect.top;
    CoordUtils.flipCoordinates(tempVertexCoords, true);

    vertexBuffer.clear();
    vertexBuffer.put(tempVertexCoords);
    vertexBuffer.position(0);
  }

  /**
   * Any degree other than 90, 180 or 270, including 0, gives left-bottom, right-bottom, left-top,
   * right-top.
   */
  public static void rotateCoordinates(float[] coordinates, RectF rect, int degree) {
    switch (degree) {
      // At 90 degrees the corner order is right-top, right-bottom, left-top, left-bottom.
      case 90:
        coordinates[0] = coordinates[2] = rect.right;
        coordinates[1] = coordinates[5] = rect.top;
        coordinates[4] = coordinates[6] = rect.left;
        coordinates[3] = coordinates[7] = rect.bottom;
        break;
      case 180:
        coordinates[0] = coordinates[4] = rect.right;
        coordinates[1] = coordinates[3] = rect.top;
        coordinates[2] = coordinates[6] = rect.left;
        coordinates[5] = coordinates[7] = rect.bottom;
        break;
      case 270:
        coordinates[0] = coordinates[2] = rect.left;
        coordinates[1] = coordinates[5] = rect.bottom;
        coordinates[4] = coordinates[6] = rect.right;
        coordinates[3] = coordinates[7] = rect.top;
        break;
      default:
        coordinates[0] = coordinates[4] = rect.left;
        coordinates[1] = coordinates[3] = rect.bottom;
        coordinates[2] = coordinates[6] = rect.right;
        coordinates[5] = coordinates[7] = rect.top;
        break;
    }
  }
}
