// Stand-in for MediaPipe (com.google.mediapipe.solutioncore.SolutionResult): what a solution reports for one input.
package com.google.mediapipe.solutioncore;

public interface SolutionResult {
}
