// Stand-in for MediaPipe's rectangle message (com.google.mediapipe.formats.proto.RectProto): a rectangle normalized to the image size.
package com.google.mediapipe.formats.proto;

public final class RectProto {
    public static final class NormalizedRect {
        private final float xCenter;
        private final float yCenter;
        private final float height;

        public NormalizedRect(float xCenter, float yCenter, float height) {
            this.xCenter = xCenter;
            this.yCenter = yCenter;
            this.height = height;
        }

        public float getXCenter() {
            return xCenter;
        }

        public float getYCenter() {
            return yCenter;
        }

        public float getHeight() {
            return height;
        }
    }
}
