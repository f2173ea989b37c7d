/*
 * Process-wide view that draws a list of Graph shapes. init creates the single instance once,
 * using double-checked locking on a volatile field. getInstance returns null before init and after
 * release. setGraphs replaces the list and schedules a redraw through postInvalidate, which may be
 * called from any thread. onDraw then draws each graph in list order.
 */
package com.aldetro.screenrecording.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.media.Graph;

public class OverlayDebugView extends View {
    /**
     * The field is volatile so that a thread passing the unlocked null check sees a fully
     * constructed view.
     */
    private static volatile OverlayDebugView instance;
    private List<Graph> graphs = new ArrayList<>();

    public static OverlayDebugView init(Context context) {
        if (instance == null) {
            synchronized (OverlayDebugView.class) {
                if (instance == null) {
                    instance = new OverlayDebugView(context);
                }
            }
        }
        return OverlayDebugView.instance;
    }

    public static OverlayDebugView getInstance() {
        return instance;
    }

    public static void release() {
        // After release, the next init builds a new view with whatever context it is given.
        instance = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null list set through setGraphs draws nothing.
        if (graphs != null) {
            for (Graph graph : graphs) {
                graph.draw(canvas);
            }
        }
    }

    private OverlayDebugView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    public void setGraphs(List<Graph> graphs) {
        // The list is stored by reference, so later changes by the caller appear on the next draw.
        this.graphs = graphs;
        postInvalidate();
    }
}
