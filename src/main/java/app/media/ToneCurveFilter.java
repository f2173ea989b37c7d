/*
 * Remaps each pixel's red, green and blue through tone curves that the fragment shader reads from
 * a second lookup texture. Every channel starts from the identity points (0,0), (0.5,0.5), (1,1).
 * computeCurve sorts the points, scales them to 0..255 and fits a natural cubic spline. It samples
 * the spline at each integer x, pads the result to the full range and returns each sample's signed
 * offset from the identity line. onInit creates and configures the lookup texture, onInitialized
 * computes the four curves and queues a draw task after each, and onDrawArraysPre binds the
 * texture before drawing.
 */
package app.media;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class ToneCurveFilter extends GpuImageFilter {
    public ArrayList<Float> blueCurve;
    public PointF[] bluePoints;
    public ArrayList<Float> greenCurve;
    public PointF[] greenPoints;
    public ArrayList<Float> redCurve;
    public PointF[] redPoints;
    public ArrayList<Float> rgbCurve;
    public PointF[] rgbPoints;
    public int toneCurveLocation;
    /**
     * -1 means no texture has been generated yet; onDrawArraysPre skips binding until onInit
     * replaces it.
     */
    public final int[] toneCurveTextureId = {-1};

    public ToneCurveFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                " varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform sampler2D toneCurveTexture;\n\n void main()\n {\n     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n     lowp float redCurveValue = texture2D(toneCurveTexture, vec2(textureColor.r, 0.0)).r;\n     lowp float greenCurveValue = texture2D(toneCurveTexture, vec2(textureColor.g, 0.0)).g;\n     lowp float blueCurveValue = texture2D(toneCurveTexture, vec2(textureColor.b, 0.0)).b;\n\n     gl_FragColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, textureColor.a);\n }");
        // All four channel fields share this one array; computeCurve sorts a clone, so the shared
        // points keep their order.
        PointF[] defaultPoints = {new PointF(0.0f, 0.0f), new PointF(0.5f, 0.5f), new PointF(1.0f, 1.0f)};
        this.rgbPoints = defaultPoints;
        this.redPoints = defaultPoints;
        this.greenPoints = defaultPoints;
        this.bluePoints = defaultPoints;
    }

    /**
     * Combines two bytes big-endian: 0x01 then 0x02 gives 258. If the second read hits end of
     * stream, its -1 fills every bit and the result is -1.
     */
    public static short readShort(InputStream is) throws IOException {
        return (short) ((is.read() << 8) | is.read());
    }

    /**
     * Returns null for a null or empty array. Otherwise each entry is y - x for one curve sample,
     * so a sample at (100,120) gives 20 and one at (100,80) gives -20; the default identity points
     * give all zeros.
     */
    public static ArrayList computeCurve(PointF[] points) {
        ArrayList<Float> curve;
        if (points != null && points.length > 0) {
            PointF[] pointArray = points.clone();
            Arrays.sort(pointArray, new Comparator() {
                @Override
                public final int compare(Object arg0, Object arg1) {
                    PointF pointF1 = (PointF) arg0;
                    PointF pointF2 = (PointF) arg1;
                    if (pointF1.x < pointF2.x) {
                        return -1;
                    }
                    if (pointF1.x > pointF2.x) {
                        return 1;
                    }
                    return 0;
                }
            });
            int count = pointArray.length;
            Point[] scaledPoints = new Point[count];
            for (int i = 0; i < points.length; i++) {
                PointF pointF = pointArray[i];
                // Scaling truncates toward zero, so 0.5 becomes 127 rather than 128.
                scaledPoints[i] = new Point((int) (pointF.x * 255.0f), (int) (pointF.y * 255.0f));
            }

            // Second derivatives of a natural cubic spline through the points (tridiagonal solve)
            ArrayList<Double> secondDerivatives;
            if (count > 1) {
                // Each row holds the sub-, main and super-diagonal coefficients of row i; the
                // first and last rows are pinned to 1 on the diagonal with a zero right-hand side,
                // forcing zero curvature at both ends.
                double[][] matrix = (double[][]) Array.newInstance(double.class, count, 3);
                double[] zvec = new double[count];
                matrix[0][1] = 1.0d;
                matrix[0][0] = 0.0d;
                matrix[0][2] = 0.0d;
                int last = count - 1;
                for (int i = 1; i < last; i++) {
                    Point left = scaledPoints[i - 1];
                    Point center = scaledPoints[i];
                    Point right = scaledPoints[i + 1];
                    double leftWidth = center.x - left.x;
                    matrix[i][0] = leftWidth / 6.0d;
                    matrix[i][1] = (right.x - left.x) / 3.0d;
                    double rightWidth = right.x - center.x;
                    matrix[i][2] = rightWidth / 6.0d;
                    // Two points with the same x make a width zero, so this double division gives
                    // an infinite or NaN value instead of throwing. For the identity points
                    // (0,0),(127,127),(255,255): 128/128 - 127/127 = 0, so every second derivative
                    // is zero and the spline is a straight line.
                    zvec[i] = (right.y - center.y) / rightWidth - (center.y - left.y) / leftWidth;
                }
                zvec[0] = 0.0d;
                zvec[last] = 0.0d;
                matrix[last][1] = 1.0d;
                matrix[last][0] = 0.0d;
                matrix[last][2] = 0.0d;
                // Forward elimination clears the sub-diagonal, and the backward pass clears the
                // super-diagonal, leaving only the diagonal, so each derivative is simply zvec[i]
                // divided by it.
                for (int i = 1; i < count; i++) {
                    double k = matrix[i][0] / matrix[i - 1][1];
                    matrix[i][1] -= matrix[i - 1][2] * k;
                    matrix[i][0] = 0.0d;
                    zvec[i] -= k * zvec[i - 1];
                }
                for (int i = count - 2; i >= 0; i--) {
                    double k = matrix[i][2] / matrix[i + 1][1];
                    matrix[i][1] -= matrix[i + 1][0] * k;
                    matrix[i][2] = 0.0d;
                    zvec[i] -= k * zvec[i + 1];
                }
                secondDerivatives = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    secondDerivatives.add(Double.valueOf(zvec[i] / matrix[i][1]));
                }
            } else {
                // A single point has no segments, so its second derivative is zero.
                secondDerivatives = new ArrayList<>(Arrays.asList(0.0d));
            }

            // Evaluate the spline at every integer x between the control points
            int size = secondDerivatives.size();
            ArrayList<Point> splinePoints;
            if (size < 1) {
                splinePoints = null;
            } else {
                double[] sd = new double[size];
                for (int i = 0; i < size; i++) {
                    sd[i] = secondDerivatives.get(i);
                }
                splinePoints = new ArrayList<>(size + 1);
                for (int i = 0; i < size - 1; i++) {
                    Point current = scaledPoints[i];
                    Point next = scaledPoints[i + 1];
                    // Each segment covers current.x up to next.x - 1, so the final control point
                    // is not sampled here.
                    for (int x = current.x; x < next.x; x++) {
                        double width = next.x - current.x;
                        double t = (x - current.x) / width;
                        double u = 1.0d - t;
                        // Cubic spline interpolation: linear blend of the endpoints plus a
                        // curvature correction weighted by the second derivatives, then clamped to
                        // 0..255.
                        double y = ((t * t * t - t) * sd[i + 1] + (u * u * u - u) * sd[i]) * (width * width / 6.0d)
                                + (next.y * t + current.y * u);
                        if (y > 255.0d) {
                            y = 255.0d;
                        } else if (y < 0.0d) {
                            y = 0.0d;
                        }
                        splinePoints.add(new Point(x, (int) Math.round(y)));
                    }
                }
                // The identity points sample 127 + 128 = 255 values, so the endpoint (255,255) is
                // appended. With a single point no segment runs, and that point becomes the only
                // sample.
                if (splinePoints.size() == 255 || count == 1) {
                    splinePoints.add(scaledPoints[count - 1]);
                }
            }

            // Extend the curve to cover the full 0..255 range
            int firstX = splinePoints.get(0).x;
            // Inserting at index 0 while counting down leaves ascending order. The loop includes
            // firstX itself, so that x appears twice, first with y 0. A single point (127,127)
            // therefore becomes a step: 0 up to 127, then 255.
            if (firstX > 0) {
                for (int x = firstX; x >= 0; x--) {
                    splinePoints.add(0, new Point(x, 0));
                }
            }
            int lastX = ((Point) CommonHelpers.getFromEnd(splinePoints, 1)).x;
            // Padding starts one past the last sampled x. When the last control point is
            // (200,200), samples end at 199 and x 200..255 are filled with 255.
            if (lastX < 255) {
                for (int x = lastX + 1; x <= 255; x++) {
                    splinePoints.add(new Point(x, 255));
                }
            }

            // Signed distance of each curve point from the identity line
            curve = new ArrayList<>(splinePoints.size());
            for (Point newPoint : splinePoints) {
                // Comparing against (x, x) makes the x term zero, so the distance is |y - x|. It
                // is negated when the curve lies below the identity.
                Point originalPoint = new Point(newPoint.x, newPoint.x);
                double pow = Math.pow(originalPoint.x - newPoint.x, 2.0d);
                float distance = (float) Math.sqrt(Math.pow(originalPoint.y - newPoint.y, 2.0d) + pow);
                if (originalPoint.y > newPoint.y) {
                    distance = -distance;
                }
                curve.add(Float.valueOf(distance));
            }
        } else {
            curve = null;
        }
        return curve;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Looks up the lookup sampler, generates one texture into toneCurveTextureId and sets its
        // sampling and wrapping parameters while it is bound.
        this.toneCurveLocation = GLES20.glGetUniformLocation(this.program, "toneCurveTexture");
        GLES20.glActiveTexture(33987);
        GLES20.glGenTextures(1, this.toneCurveTextureId, 0);
        GLES20.glBindTexture(3553, this.toneCurveTextureId[0]);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
    }

    @Override
    public final void onInitialized() {
        // The four curves are computed on the calling thread, and a task is queued through
        // runOnDraw after each assignment.
        this.rgbCurve = computeCurve(this.rgbPoints);
        runOnDraw(new CameraModule(this, 7));
        this.redCurve = computeCurve(this.redPoints);
        runOnDraw(new CameraModule(this, 7));
        this.greenCurve = computeCurve(this.greenPoints);
        runOnDraw(new CameraModule(this, 7));
        this.blueCurve = computeCurve(this.bluePoints);
        runOnDraw(new CameraModule(this, 7));
    }

    @Override
    public final void onDrawArraysPre() {
        // Skips binding until onInit has generated a texture, then points the toneCurveTexture
        // sampler at texture unit 3.
        if (this.toneCurveTextureId[0] != -1) {
            GLES20.glActiveTexture(33987);
            GLES20.glBindTexture(3553, this.toneCurveTextureId[0]);
            GLES20.glUniform1i(this.toneCurveLocation, 3);
        }
    }
}
