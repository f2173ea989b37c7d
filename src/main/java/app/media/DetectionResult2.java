/*
 * Serializable holder for one detection: a score, an optional name and id, a bounding box kept in
 * a Rect2f, and optional pose points with per-point scores or coordinate arrays. Every constructor
 * builds its own Rect2f and sets len to 0 before copying the given box into it. Constructors
 * without a score argument default score to 100. The int fields left, top, right, bottom, width
 * and height are separate from rect, and no method shown here writes them.
 */
package app.media;

import android.graphics.Rect;
import android.graphics.RectF;

import com.aldetro.photo.utils.Rect2f;

import java.io.Serializable;
import java.util.List;

public final class DetectionResult2 implements Serializable {
    public int bottom;
    public int height;
    public String name;
    public float[] prob;
    public Rect2f rect;
    public int score;
    public int top;
    /**
     * Reachable only through isOnlyDraw and setOnlyDraw; no constructor sets it, so it starts
     * false.
     */
    private boolean onlyDraw;
    public List<Float> pointScoreList;
    public int left;
    public int right;
    public int width;

    public int id;
    public boolean hasPose;
    public List<RectF> pointRectList;
    public int len;
    public float[] x_list;
    public float[] y_list;

    public DetectionResult2() {
        rect = new Rect2f();
        len = 0;
    }

    public boolean isOnlyDraw() {
        return onlyDraw;
    }

    /**
     * Writes position and size straight into rect; the separate int bound fields keep their old
     * values.
     */
    public void reset(int x, int y, int width, int height) {
        rect.x = x;
        rect.y = y;
        rect.width = width;
        rect.height = height;
    }

    public void setOnlyDraw(boolean onlyDraw) {
        this.onlyDraw = onlyDraw;
    }

    /**
     * Replaces the score and passes the four edges to Rect2f.set, leaving name, id and pose data
     * as they were.
     */
    public void update(int score, float left, float top, float right, float bottom) {
        this.score = score;
        rect.set(left, top, right, bottom);
    }

    public DetectionResult2(int id, int score, Rect rect, String name) {
        this.rect = new Rect2f();
        len = 0;
        this.score = score;
        this.rect.set(rect);
        this.name = name;
        this.id = id;
    }

    public DetectionResult2(int id, int score, RectF rectF) {
        this.rect = new Rect2f();
        len = 0;
        this.score = score;
        rect.set(rectF);
        this.id = id;
    }

    public DetectionResult2(int score, Rect rect, String name) {
        this.rect = new Rect2f();
        len = 0;
        this.score = score;
        this.rect.set(rect);
        this.name = name;
    }

    public DetectionResult2(int score, Rect rect, float[] x_list, float[] y_list) {
        this.rect = new Rect2f();
        len = 0;
        this.score = score;
        this.rect.set(rect);
        this.x_list = x_list;
        this.y_list = y_list;
    }

    public DetectionResult2(int score, RectF rectF) {
        this.rect = new Rect2f();
        len = 0;
        this.score = score;
        this.rect.set(rectF);
    }

    public DetectionResult2(Rect rect) {
        this.rect = new Rect2f();
        len = 0;
        score = 100;
        this.rect.set(rect);
    }

    /**
     * Both lists are kept by reference. The first list must be non-null because its size is read,
     * and list2 is not checked against its length.
     */
    public DetectionResult2(Rect rect, List<RectF> list, List<Float> list2) {
        this.rect = new Rect2f();
        len = 0;
        score = 100;
        this.rect.set(rect);
        pointRectList = list;
        pointScoreList = list2;
        if (list.size() > 0) {
            hasPose = true;
        }
    }

    public DetectionResult2(RectF rectF) {
        rect = new Rect2f();
        len = 0;
        score = 100;
        rect.set(rectF);
    }

    public DetectionResult2(RectF rectF, List<RectF> list) {
        this.rect = new Rect2f();
        len = 0;
        score = 100;
        this.rect.set(rectF);
        pointRectList = list;
        if (list.size() > 0) {
            hasPose = true;
        }
    }
}
