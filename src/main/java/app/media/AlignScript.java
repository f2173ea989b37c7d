/*
 * Wraps a RenderScript script named align_mtb, built from two BufferWriter byte blobs cut to fixed
 * lengths, and exposes its kernels, its invokable and its globals as typed Java calls. Callers set
 * the globals through the synchronized setters, then launch a kernel or invokeRoot. Each kernel
 * launch first checks that the allocation holds U8 elements.
 */
package app.media;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public final class AlignScript extends ScriptC {
    /**
     * Cached U8 element that both kernel launchers compare against an allocation's element before
     * launching.
     */
    public final Element elementU8;

    public AlignScript(RenderScript renderScript) {
        // Each blob is copied to exactly 3692 or 3988 bytes, so a shorter blob makes copyOf throw
        // before the script exists.
        super(renderScript, "align_mtb", copyOf(BufferWriter.firstBlob(), 3692), copyOf(BufferWriter.secondBlob(), 3988));
        Element.ALLOCATION(renderScript);
        Element.I32(renderScript);
        this.elementU8 = Element.U8(renderScript);
    }

    /**
     * Copies the first length bytes. System.arraycopy throws if the source holds fewer than
     * length bytes.
     */
    private static byte[] copyOf(byte[] source, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, 0, copy, 0, length);
        return copy;
    }

    public final void forEachU8Kernel2(Allocation allocation, Script.LaunchOptions launchOptions) {
        if (!allocation.getType().getElement().isCompatible(this.elementU8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        // Launches kernel slot 2 over this allocation as input, with no output allocation and no
        // user data.
        forEach(2, allocation, null, null, launchOptions);
    }

    public final void forEachU8Kernel1(Allocation allocation, Script.LaunchOptions launchOptions) {
        if (!allocation.getType().getElement().isCompatible(this.elementU8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(1, allocation, null, null, launchOptions);
    }

    public final void invokeRoot() {
        invoke(0);
    }

    /**
     * Each setter writes one script global by slot: input 0, output 1, width 2, count 3, offset 4.
     * They are synchronized, so concurrent setters on one instance are serialized.
     */
    public final synchronized void setInputAllocation(Allocation allocation) {
        setVar(0, allocation);
    }

    public final synchronized void setCount(int i) {
        setVar(3, i);
    }

    public final synchronized void setOutputAllocation(Allocation allocation) {
        setVar(1, allocation);
    }

    public final synchronized void setOffset(int i) {
        setVar(4, i);
    }

    public final synchronized void setWidth(int i) {
        setVar(2, i);
    }
}
