// Stand-in for MediaPipe Hands (com.google.mediapipe.solutions.hands.Hands): the hand-tracking engine. No model runs here: every image gives "no hand found".
package com.google.mediapipe.solutions.hands;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.common.collect.ImmutableList;
import com.google.mediapipe.solutioncore.OutputHandler;
import com.google.mediapipe.solutioncore.ResultListener;

import java.util.Collections;
import java.util.List;

public class Hands {
    private final OutputHandler<HandsResult> outputHandler = new OutputHandler<>();

    public Hands(Context context) {
        outputHandler.setOutputConverter(packets -> OooO00o(this, packets));
    }

    public void setResultListener(ResultListener<HandsResult> listener) {
        outputHandler.setResultListener(listener);
    }

    /** Runs the (absent) graph on the image: its output packets are empty. */
    public void send(Bitmap image) {
        outputHandler.run(Collections.emptyList());
    }

    public void close() {
    }

    /** The output converter: the graph's packets to a result; with no packets, no hands. */
    public static HandsResult OooO00o(Hands hands, List packets) {
        return new HandsResult(ImmutableList.of(), ImmutableList.of(), ImmutableList.of(), ImmutableList.of());
    }
}
