// Stand-in for MediaPipe Hands (com.google.mediapipe.solutions.hands.HandsResult): the hands found in one image.
package com.google.mediapipe.solutions.hands;

import com.google.common.collect.ImmutableList;
import com.google.mediapipe.formats.proto.ClassificationProto;
import com.google.mediapipe.formats.proto.DetectionProto;
import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.formats.proto.RectProto;
import com.google.mediapipe.solutioncore.SolutionResult;

/** One entry a hand in each list, in the same order. */
public class HandsResult implements SolutionResult {
    private final ImmutableList<LandmarkProto.NormalizedLandmarkList> landmarks;
    private final ImmutableList<ClassificationProto.Classification> handedness;
    private final ImmutableList<RectProto.NormalizedRect> rects;
    private final ImmutableList<DetectionProto.Detection> detections;

    public HandsResult(ImmutableList<LandmarkProto.NormalizedLandmarkList> landmarks, ImmutableList<ClassificationProto.Classification> handedness,
                       ImmutableList<RectProto.NormalizedRect> rects, ImmutableList<DetectionProto.Detection> detections) {
        this.landmarks = landmarks;
        this.handedness = handedness;
        this.rects = rects;
        this.detections = detections;
    }

    public ImmutableList<LandmarkProto.NormalizedLandmarkList> multiHandLandmarks() {
        return landmarks;
    }

    public ImmutableList<ClassificationProto.Classification> multiHandedness() {
        return handedness;
    }

    public ImmutableList<RectProto.NormalizedRect> multiHandRects() {
        return rects;
    }

    public ImmutableList<DetectionProto.Detection> multiDetections() {
        return detections;
    }
}
