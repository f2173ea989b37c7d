/*
 * Holds one detection's key, bounds, source gesture, label, score and hand side.
 */
package app.media;

import android.graphics.RectF;

public final class DetectionResult
{
  public String key;
  public RectF bounds;
  public HandGesture source;
  public String label;
  public float score;
  public HandSide type;
}
