// Stand-in for MediaPipe's landmark messages (com.google.mediapipe.formats.proto.LandmarkProto): points normalized to the image size.
package com.google.mediapipe.formats.proto;

import java.util.List;

public final class LandmarkProto {
    public interface NormalizedLandmarkOrBuilder {
        float getX();

        float getY();
    }

    public static final class NormalizedLandmark implements NormalizedLandmarkOrBuilder {
        private final float x;
        private final float y;

        public NormalizedLandmark(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    public static final class NormalizedLandmarkList {
        private final List<NormalizedLandmark> landmarks;

        public NormalizedLandmarkList(List<NormalizedLandmark> landmarks) {
            this.landmarks = landmarks;
        }

        public List<NormalizedLandmark> getLandmarkList() {
            return landmarks;
        }
    }
}
