// Stand-in for MediaPipe's rectangle message (com.google.mediapipe.formats.proto.RectProto): a rectangle normalized to the image size.
package com.google.mediapipe.formats.proto;

public final class RectProto {
    public static final class NormalizedRect {
        private final float xCenter;
        private final float yCenter;
        private final float height;
        private final float width;
        private final float rotation;
        private final long rectId;

        public NormalizedRect(float xCenter, float yCenter, float height, float width, float rotation, long rectId) {
            this.xCenter = xCenter;
            this.yCenter = yCenter;
            this.height = height;
            this.width = width;
            this.rotation = rotation;
            this.rectId = rectId;
        }

        public float getWidth() {
            return width;
        }

        /** In radians. */
        public float getRotation() {
            return rotation;
        }

        public long getRectId() {
            return rectId;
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
