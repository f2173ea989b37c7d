// Stand-in for MediaPipe (com.google.mediapipe.solutioncore.ErrorListener): takes a solution's errors.
package com.google.mediapipe.solutioncore;

public interface ErrorListener {
    void onError(String message, RuntimeException e);
}
