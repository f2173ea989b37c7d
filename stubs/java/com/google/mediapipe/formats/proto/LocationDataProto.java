// Stand-in for MediaPipe's location message (com.google.mediapipe.formats.proto.LocationDataProto): where a detection lies.
package com.google.mediapipe.formats.proto;

public final class LocationDataProto {
    public static final class LocationData {
        public enum Format { GLOBAL, BOUNDING_BOX, RELATIVE_BOUNDING_BOX, MASK }

        /** a box in pixels */
        public static final class BoundingBox {
        }

        /** a box as fractions of the image size */
        public static final class RelativeBoundingBox {
            private final float xmin;
            private final float ymin;
            private final float width;
            private final float height;

            public RelativeBoundingBox(float xmin, float ymin, float width, float height) {
                this.xmin = xmin;
                this.ymin = ymin;
                this.width = width;
                this.height = height;
            }

            public float getXmin() {
                return xmin;
            }

            public float getYmin() {
                return ymin;
            }

            public float getWidth() {
                return width;
            }

            public float getHeight() {
                return height;
            }
        }

        private final RelativeBoundingBox relativeBoundingBox;

        public LocationData(RelativeBoundingBox relativeBoundingBox) {
            this.relativeBoundingBox = relativeBoundingBox;
        }

        public Format getFormat() {
            return Format.RELATIVE_BOUNDING_BOX;
        }

        /** only relative boxes are held: no box in pixels */
        public BoundingBox getBoundingBox() {
            return null;
        }

        public RelativeBoundingBox getRelativeBoundingBox() {
            return relativeBoundingBox;
        }
    }
}
