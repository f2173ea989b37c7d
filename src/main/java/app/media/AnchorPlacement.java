/*
 * Holds a placement window between a start and an end offset for its FrameSequence owner, with the
 * anchor starting at right-bottom.
 */
package app.media;

public final class AnchorPlacement
{
  public final FrameSequence owner;
  public StickerGravity anchor;
  public long startOffset;
  public long endOffset;
  
  public AnchorPlacement(FrameSequence owner, long beginOffset, long endOffset)
  {
    anchor = StickerGravity.RIGHT_BOTTOM;
    this.owner = owner;
    startOffset = beginOffset;
    this.endOffset = endOffset;
  }
}
