// Stand-in for MediaPipe (com.google.mediapipe.solutioncore.ResultListener): takes a solution's results.
package com.google.mediapipe.solutioncore;

public interface ResultListener<T> {
    void run(T result);
}
