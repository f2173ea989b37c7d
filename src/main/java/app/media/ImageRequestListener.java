/*
 * Callbacks for one image request, identified by its id: submission, intermediate results or
 * failures, the final image, failure, and release.
 */
package app.media;

import android.graphics.drawable.Animatable;

public interface ImageRequestListener<INFO> {

  void onFailure(String id, Throwable throwable);
  void onRelease(String id);

  void onFinalImageSet(String id, INFO imageInfo, Animatable anim);
  void onIntermediateImageSet(Object callerContext, String id);

  void onIntermediateImageFailed(String id, Throwable throwable);

  void onSubmit(Object callerContext, String id);
}
