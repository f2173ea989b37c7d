/*
 * Holds one detection result: parallel per-point x, y and prob arrays, a box given by its corners
 * (x0, y0) and (x1, y1), and a score, with plain getters and setters.
 */
package com.aldetro.detector;

import android.graphics.Rect;

import androidx.annotation.Keep;

@Keep
public class KeyPoint {
    public float[] x;
    public float[] y;
    public float[] prob;

    // 外包框
    public float x0;
    public float y0;
    public float x1;
    public float y1;

    // 分类预测得分
    public float score;

    /**
     * Stores the passed arrays by reference, so later changes to them by the caller show through
     * this object.
     */
    public KeyPoint(float[] x, float[] y, float[] prob, float x0, float y0, float x1, float y1, float score) {
        this.x = x;
        this.y = y;
        this.prob = prob;

        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;

        this.score = score;
    }

    public float[] getProb() {
        return prob;
    }

    /**
     * Each corner is cast toward zero, so (10.7, 3.2, 50.9, 80.5) becomes Rect(10, 3, 50, 80); x1
     * and y1 act as right and bottom, not width and height.
     */
    public Rect getRect() {
        return new Rect((int) x0, (int) y0, (int) x1, (int) y1);
    }

    public float getScore() {
        return score;
    }

    public float[] getX() {
        return x;
    }

    public float getX0() {
        return x0;
    }

    public float getX1() {
        return x1;
    }

    public float[] getY() {
        return y;
    }

    public float getY0() {
        return y0;
    }

    public float getY1() {
        return y1;
    }

    public void setProb(float[] prob) {
        this.prob = prob;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setX(float[] x) {
        this.x = x;
    }

    public void setX0(float x0) {
        this.x0 = x0;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setY(float[] y) {
        this.y = y;
    }

    public void setY0(float y0) {
        this.y0 = y0;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }
}
