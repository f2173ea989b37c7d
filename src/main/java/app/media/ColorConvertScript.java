/*
 * Binds a RenderScript script named create_mtb, built from trimmed 32-bit and 64-bit bitcode
 * arrays taken from AppInitializer. runKernel1 and runKernel2 first check that the allocation's
 * element is compatible with U8_4, then launch kernel slot 1 or 2 with that allocation as the only
 * input, and with no output allocation or parameters.
 */
package app.media;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

public final class ColorConvertScript extends ScriptC {
    public final Element rgbaElement;

    public ColorConvertScript(RenderScript renderScript) {
        super(renderScript, "create_mtb", copyBytes(AppInitializer.getBitcode32(), 2400), copyBytes(AppInitializer.getBitcode64(), 2552));
        // Only the U8_4 element is stored; the values returned by the other Element lookups are
        // not kept.
        Element.ALLOCATION(renderScript);
        Element.I32(renderScript);
        this.rgbaElement = Element.U8_4(renderScript);
        Element.F32_3(renderScript);
    }

    // Copies the first length bytes of the given bitcode
    private static byte[] copyBytes(byte[] source, int length) {
        // Source arrays longer than length are truncated, and shorter ones make arraycopy throw.
        byte[] copy = new byte[length];
        System.arraycopy(source, 0, copy, 0, length);
        return copy;
    }

    public final void runKernel1(Allocation allocation, Script.LaunchOptions launchOptions) {
        Type type = allocation.getType();
        Element element = type.getElement();
        Element element2 = this.rgbaElement;
        // The check fails fast with RSRuntimeException before forEach is reached.
        if (!element.isCompatible(element2)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(1, allocation, null, null, launchOptions);
    }

    public final void runKernel2(Allocation allocation, Script.LaunchOptions launchOptions) {
        if (!allocation.getType().getElement().isCompatible(this.rgbaElement)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(2, allocation, null, null, launchOptions);
    }
}
