/*
 * Builds OpenGL texture-coordinate buffers and a flip matrix around shared quad buffers.
 * createTextureBuffer starts from TEXTURE_COORDS, applies crop insets, then mirroring, then a
 * rotation of 90, 180 or 270 degrees done by reordering corners. It wraps the result with
 * FirmwareConfig.toFloatBuffer.
 */
package app.media;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

public final class GlTextureUtils {
   /**
    * Corner order is (0,0), (1,0), (0,1), (1,1); VERTEX_BUFFER uses the same order, so vertex i
    * pairs with texture point i.
    */
   public static final float[] TEXTURE_COORDS = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
   public static final FloatBuffer TEXTURE_BUFFER = FirmwareConfig.toFloatBuffer(TEXTURE_COORDS);
   public static final FloatBuffer VERTEX_BUFFER;

   static {
      FirmwareConfig.toFloatBuffer(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F});
      VERTEX_BUFFER = FirmwareConfig.toFloatBuffer(new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F});
      FirmwareConfig.toFloatBuffer(new float[]{1.0F, -1.0F, -1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F});
   }

   /**
    * Translate(0,1) followed by scale(scaleX, −1) maps (x, y) to (scaleX·x, 1 − y): y 0 becomes 1
    * and y 1 becomes 0. matrix needs room for 16 floats from index 0.
    */
   public static void buildFlipMatrix(float[] matrix, float scaleX) {
      Matrix.setIdentityM(matrix, 0);
      Matrix.translateM(matrix, 0, 0.0F, 1.0F, 0.0F);
      Matrix.scaleM(matrix, 0, scaleX, -1.0F, 1.0F);
      Matrix.translateM(matrix, 0, 0.0F, 0.0F, 0.0F);
      Matrix.rotateM(matrix, 0, 0, 0.0F, 0.0F, 1.0F);
   }

   public static FloatBuffer createTextureBuffer(float left, float top, float right, float bottom, int rotation, boolean mirror) {
      float[] coords = new float[8];
      float[] rotated = new float[8];
      System.arraycopy(TEXTURE_COORDS, 0, coords, 0, 8);
      System.arraycopy(TEXTURE_COORDS, 0, rotated, 0, 8);
      float startY;
      float endXInset;
      float endYInset;
      float startX;
      boolean mirrorX;
      boolean mirrorY = mirror;
      // Sideways rotations swap which crop edges apply to each axis.
      if(rotation % 180 != 0) {
         startY = left;
         endXInset = top;
         endYInset = right;
         startX = bottom;
         mirrorX = false;
      } else {
         startX = left;
         endYInset = top;
         endXInset = right;
         startY = bottom;
         mirrorX = mirror;
         mirrorY = false;
      }

      // An all-zero crop skips this block and keeps the unit square. At rotation 0, left 0.1,
      // right 0.2, top 0.05 and bottom 0 give corners (0.1,0), (0.8,0), (0.1,0.95), (0.8,0.95).
      if(left != 0.0F || top != 0.0F || right != 0.0F || bottom != 0.0F) {
         coords[0] = startX;
         float endX = coords[2] = 1.0F - endXInset;
         coords[4] = startX;
         coords[6] = endX;
         coords[1] = startY;
         coords[3] = startY;
         coords[7] = coords[5] = 1.0F - endYInset;
      }

      int index;
      // Mirroring flips x at rotations 0 and 180, but flips y at 90 and 270.
      if(mirrorX) {
         for(index = 0; index < 8; index += 2) {
            coords[index] = 1.0F - coords[index];
         }
      }

      if(mirrorY) {
         for(index = 1; index < 8; index += 2) {
            coords[index] = 1.0F - coords[index];
         }
      }

      // 90 orders corners 2, 0, 3, 1; 180 orders them 3, 2, 1, 0; 270 orders them 1, 3, 0, 2. Any
      // other value copies the corners unchanged.
      switch(rotation) {
      case 90:
         System.arraycopy(coords, 4, rotated, 0, 2);
         System.arraycopy(coords, 0, rotated, 2, 2);
         System.arraycopy(coords, 6, rotated, 4, 2);
         System.arraycopy(coords, 2, rotated, 6, 2);
         break;
      case 180:
         System.arraycopy(coords, 6, rotated, 0, 2);
         System.arraycopy(coords, 4, rotated, 2, 2);
         System.arraycopy(coords, 2, rotated, 4, 2);
         System.arraycopy(coords, 0, rotated, 6, 2);
         break;
      case 270:
         System.arraycopy(coords, 2, rotated, 0, 2);
         System.arraycopy(coords, 6, rotated, 2, 2);
         System.arraycopy(coords, 0, rotated, 4, 2);
         System.arraycopy(coords, 4, rotated, 6, 2);
         break;
      default:
         System.arraycopy(coords, 0, rotated, 0, 8);
      }

      return FirmwareConfig.toFloatBuffer(rotated);
   }
}
