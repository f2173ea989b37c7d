package app.media;

import java.util.List;
import java.util.RandomAccess;

/**
 * Read-only view of {@code size} elements of a backing list, starting at {@code offset}.
 */
public final class OffsetSubList<E> extends AbstractImmutableList<E> implements RandomAccess {
  
  public final List<E> list;
  
  public int offset;
  
  public int size;
  
  /**
   * offset and size start at 0, so the view is empty until both are set.
   */
  public OffsetSubList(List<? extends E> list) {
    this.list = (List<E>) list;
  }
  
  @Override
  public final E get(int index) {
    // The index is checked against size, not against the backing list.
    AbstractImmutableList.Companion.checkIndex(index, size);
    return list.get(offset + index);
  }
  
 @Override public final int getSize() {
    return size;
  }
  
}
