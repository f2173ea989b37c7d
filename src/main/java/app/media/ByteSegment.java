package app.media;

/**
 * A segment of a buffer.
 *
 * <p>Each segment is a node of a circular doubly-linked list referencing the following and
 * preceding segments.
 */
public final class ByteSegment
{

    public final byte[] data;//原始的数据块

    public int pos;//数据起始的位置

    public int limit;//本次读取的数据的终止位置

    //为true时本段拥有data，可以作为写入的目标
    public final boolean owner;

    //为true时data与其他segment共享，不能移动其中的数据
    public boolean shared;

    public ByteSegment next;//双向链表中的后继

    public ByteSegment prev;//双向链表中的前驱

    public ByteSegment()
    {//拥有新分配的8192字节数据
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public ByteSegment(byte[] data, int pos, int limit)
    {//共享给定的数据，不拥有它
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    public ByteSegment(ByteSegment shareFrom)
    {
        //与源segment共享同一段数据，源segment随之标记为共享
        this(shareFrom.data, shareFrom.pos, shareFrom.limit);
        shareFrom.shared = true;
    }

    //将本段从链表中移除，返回其后继；链表中只有本段时返回null
    public final ByteSegment pop()
    {
        // In a one-element circular list next points back to this segment, which is why null is
        // returned then.
        ByteSegment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    //在本段之后插入segment
    public final void push(ByteSegment segment)
    {
        // This segment must already be linked into a list, since next is dereferenced.
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
    }

    //将本段的byteCount个字节移到sink中
    public final void writeTo(ByteSegment sink, int byteCount)
    {

        // Only a segment that owns its data may be written into.
        if (!sink.owner)
            throw new IllegalArgumentException();

        if (sink.limit + byteCount > sink.data.length)
        {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared)
                throw new IllegalArgumentException();
            // Example with 8192 bytes, pos 100, limit 8000 and byteCount 250: 8250 overflows, but
            // 8150 fits, so the data shifts to 0 and limit becomes 7900.
            if ((sink.limit + byteCount) - sink.pos > sink.data.length)
                throw new IllegalArgumentException(); // Not enough space in the sink segment even if we shift.
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);//值复制
        sink.limit += byteCount;
        // The caller must keep byteCount within this segment's limit - pos.
        this.pos += byteCount;
    }


}
