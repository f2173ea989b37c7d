package app.media;

import com.aldetro.photo.base.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * A GpuImageFilter whose shader sources are raw resources of the app, read when the filter is
 * built.
 */
public class BaseFilter extends GpuImageFilter {

    /** The pass-through shaders. */
    public BaseFilter() {
    }

    public BaseFilter(int vertexShaderId, int fragmentShaderId) {
        super(readRaw(vertexShaderId), readRaw(fragmentShaderId));
    }

    /** Every caller passes 0 as the third argument. */
    public BaseFilter(int vertexShaderId, int fragmentShaderId, int unused) {
        this(vertexShaderId, fragmentShaderId);
    }

    /** The vertex shader from a resource, with the pass-through fragment shader. */
    public BaseFilter(int vertexShaderId) {
        super(readRaw(vertexShaderId), new GpuImageFilter().fragmentShader);
    }

    public static String readRaw(int id) {
        try (InputStream in = MyApplication.instance.getResources().openRawResource(id)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
