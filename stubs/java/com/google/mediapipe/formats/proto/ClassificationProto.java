// Stand-in for MediaPipe's classification message (com.google.mediapipe.formats.proto.ClassificationProto): a label with its score.
package com.google.mediapipe.formats.proto;

public final class ClassificationProto {
    public static final class Classification {
        private final String label;
        private final float score;

        public Classification(String label, float score) {
            this.label = label;
            this.score = score;
        }

        public String getLabel() {
            return label;
        }

        public float getScore() {
            return score;
        }
    }
}
