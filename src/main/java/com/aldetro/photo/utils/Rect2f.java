/*
 * Float rectangle stored as origin plus size. It is built from an Android RectF or Rect or an
 * OpenCV Rect, and turned back into a RectF. @Keep stops code shrinking from renaming or removing
 * it.
 */
package com.aldetro.photo.utils;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Keep;

@Keep
public class Rect2f {
    /// Coordinates of the rectangle
    public float x;
    public float y;

    /// Sizes of the rectangle
    public float width;
    public float height;

    //! various constructors
    public Rect2f() { this(0,0,0,0);}
    public Rect2f(float _x, float _y, float _width, float _height) {
        x = _x;
        y = _y;
        width = _width;
        height = _height;
    }
    public Rect2f(RectF v){
        x=v.left;
        y=v.top;
        width=v.right-x;
        height=v.bottom-y;
    }
    public Rect2f(org.opencv.core.Rect v){
        x=v.x;
        y=v.y;
        width=v.width;
        height=v.height;
    }
    /**
     * Takes corner coordinates, not a size: set(10, 20, 50, 80) gives width 40 and height 60.
     */
    public void set(float _x, float _y, float right, float bottom){
        x=_x;
        y=_y;
        width=right-_x;
        height=bottom-_y;
    }
    public void set(Rect v){
        x=v.left;
        y=v.top;
        width=v.right-v.left;
        height=v.bottom-v.top;
    }
    public void set(RectF v){
        x=v.left;
        y=v.top;
        width=v.right-x;
        height=v.bottom-y;
    }

    /**
     * Right and bottom are rebuilt as x + width and y + height.
     */
    public RectF getRectF(){
        return new RectF(x,y,x+width,y+height);
    }
}
