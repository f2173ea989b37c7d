/*
 * Pairs a target object with a handler for use as a key, with an active flag that starts true.
 */
package app.media;

public final class TargetKey
{
  public final Object targetRef;
  public final TargetHandler handler;
  public volatile boolean active;
  
  public TargetKey(Object target, TargetHandler handler)
  {
    targetRef = target;
    this.handler = handler;
    active = true;
  }
  
  @Override
  public final boolean equals(Object o)
  {
    if (!(o instanceof TargetKey))
    {
      return false;
    } else
    {
      TargetKey that = (TargetKey) o;
      
      // Two keys match only when they hold the very same target object and equal handlers; the
      // active flag is not compared.
      return targetRef == that.targetRef && handler.equals(that.handler);
    }
  }
  
  @Override
  public final int hashCode()
  {
    return targetRef.hashCode() + handler.target.hashCode();
  }
}
