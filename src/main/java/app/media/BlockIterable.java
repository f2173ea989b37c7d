/*
 * Each iterator call builds a new BlockIterator and stores in its nextStep what
 * MediaUtils.createCoroutineWithReceiver returns for the block, with that iterator passed as both
 * extra arguments, so every iteration keeps its own state.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class BlockIterable implements ItemList<Object> {
    public final BinaryFunction block;

    public BlockIterable(BinaryFunction block) {
        this.block = block;
    }

    @Override
    public final Iterator<Object> iterator() {
        BinaryFunction block = this.block;
        Intrinsics.checkNotNullParameter(block, "block");
        BlockIterator<Object> iterator = new BlockIterator<Object>();
        iterator.nextStep = MediaUtils.createCoroutineWithReceiver(block, iterator, iterator);
        return iterator;
    }
}
