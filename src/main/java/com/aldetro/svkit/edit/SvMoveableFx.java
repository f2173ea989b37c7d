/*
 * Holds one Matrix that maps an effect's content, spanning width by height in its own coordinates,
 * into the timeline buffer. Relative moves post onto that matrix, while absolute setters read the
 * current value back from it and post the difference. Until initPosition records the content
 * center, relative moves do nothing and absolute setters only cache their values. initPosition
 * then replays scale, then rotation, then translation.
 */
package com.aldetro.svkit.edit;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public abstract class SvMoveableFx extends SvFx {
    /**
     * Content center in local coordinates. It stays null until initPosition, and every transform
     * checks it to decide whether to act or cache.
     */
    protected float[] originCenterPoint;
    protected Matrix matrix = new Matrix();
    protected float[] currentCenterPoint = new float[2];
    protected PointF cachedTranslation = null;
    protected Float cachedScale = null;
    protected Float cachedRotate = null;
    /**
     * Reused buffer for Matrix.getValues, so reading rotation or scale allocates nothing.
     */
    float[] v = new float[9];

    public abstract float getHeight();

    public abstract float getWidth();

    public SvMoveableFx(PlayerContext avVideoEditor, SvTimeline avCompositionAsset) {
        super(avVideoEditor, avCompositionAsset);
    }

    /**
     * Maps the local corners in the order top-left, bottom-left, bottom-right, top-right, which
     * gives the on-buffer quad even when the content is rotated.
     */
    public List<PointF> getBoundingRectangleVertices() {
        ArrayList arrayList = new ArrayList();
        float[] corners = {0.0f, 0.0f, 0.0f, getHeight(), getWidth(), getHeight(), getWidth(), 0.0f};
        this.matrix.mapPoints(corners);
        arrayList.add(new PointF(corners[0], corners[1]));
        arrayList.add(new PointF(corners[2], corners[3]));
        arrayList.add(new PointF(corners[4], corners[5]));
        arrayList.add(new PointF(corners[6], corners[7]));
        return arrayList;
    }

    public float getRotationZ() {
        if (this.matrix == null) {
            return 0.0f;
        }
        // Because rotate posts the negated angle, entry 1 holds the sine of the requested angle,
        // so the result reads back with the same sign as the value passed to rotate.
        this.matrix.getValues(this.v);
        float[] values = this.v;
        // Rotation angle in degrees from the matrix' skew and scale components
        return (float) (Math.atan2((double) values[1], (double) values[0]) * 57.29577951308232d);
    }

    /**
     * Length of the matrix's first column, which equals the uniform scale whatever the rotation.
     * At scale 2 rotated 90 degrees, entries 0 and 3 are 0 and 2, giving 2.
     */
    public float getScale() {
        this.matrix.getValues(this.v);
        float[] values = this.v;
        return (float) Math.sqrt((double) ((values[0] * values[0]) + (values[3] * values[3])));
    }

    /**
     * Returns the mapped center relative to the buffer center, with y flipped so up is positive.
     * In a 1080 by 1920 buffer, a center at (640, 860) gives (100, 100).
     */
    public PointF getTranslation() {
        if (this.originCenterPoint == null) {
            return null;
        }
        this.matrix.mapPoints(this.currentCenterPoint, this.originCenterPoint);
        float[] center = this.currentCenterPoint;
        return new PointF(center[0] - ((float) (this.svTimeline.mBufferWidth / 2)), ((float) (this.svTimeline.mBufferHeight / 2)) - center[1]);
    }

    public void initPosition() {
        this.originCenterPoint = new float[]{getWidth() / 2.0f, getHeight() / 2.0f};
        this.matrix.mapPoints(this.currentCenterPoint, this.originCenterPoint);
        if (this.cachedScale != null) {
            setScale(this.cachedScale);
            this.cachedScale = null;
        }
        if (this.cachedRotate != null) {
            setRotatoinZ(this.cachedRotate.floatValue());
            this.cachedRotate = null;
        }
        if (this.cachedTranslation != null) {
            setTransition(this.cachedTranslation);
            this.cachedTranslation = null;
        }
    }

    public void rotate(float degrees) {
        if (this.originCenterPoint != null) {
            this.matrix.mapPoints(this.currentCenterPoint, this.originCenterPoint);
            Matrix currentMatrix = this.matrix;
            float[] center = this.currentCenterPoint;
            currentMatrix.postRotate(-degrees, center[0], center[1]);
        }
    }

    public void setRotatoinZ(float degrees) {
        if (this.originCenterPoint == null) {
            this.cachedRotate = new Float(degrees);
        } else {
            rotate(degrees - getRotationZ());
        }
    }

    /**
     * Divides by the current scale to get a relative factor. At scale 2, asking for 3 posts 1.5.
     */
    public void setScale(float scale) {
        if (this.originCenterPoint == null) {
            this.cachedScale = new Float(scale);
        } else {
            scale(scale / getScale());
        }
    }

    /**
     * Flips y like getTranslation. Going from (100, 100) to target (150, 50) posts a move of (50,
     * 50), which is down in buffer coordinates.
     */
    public void setTransition(PointF target) {
        if (this.originCenterPoint == null) {
            this.cachedTranslation = target;
        } else if (target != null) {
            PointF translation = getTranslation();
            float currentY = 0.0f;
            float currentX = translation == null ? 0.0f : translation.x;
            if (translation != null) {
                currentY = translation.y;
            }
            translate(target.x - currentX, currentY - target.y);
        }
    }

    public void scale(float factor) {
        if (this.originCenterPoint != null) {
            this.matrix.mapPoints(this.currentCenterPoint, this.originCenterPoint);
            Matrix currentMatrix = this.matrix;
            float[] center = this.currentCenterPoint;
            currentMatrix.postScale(factor, factor, center[0], center[1]);
        }
    }

    /**
     * Pivots on the given point, which must be non-null, so the content center itself can move.
     */
    public void scale(float factor, PointF pivot) {
        if (this.originCenterPoint != null) {
            this.matrix.mapPoints(this.currentCenterPoint, this.originCenterPoint);
            this.matrix.postScale(factor, factor, pivot.x, pivot.y);
        }
    }

    /**
     * Moves made before initPosition are dropped, not cached.
     */
    public void translate(float dx, float dy) {
        if (this.originCenterPoint != null) {
            this.matrix.postTranslate(dx, dy);
        }
    }
}
