/*
 * Callback that receives a float matrix through updateTransform and also has a reset method.
 */
package app.media;

// 纹理更新回调
public interface TextureUpdateListener {
    void updateTransform(float[] matrix);
    void reset();
}
