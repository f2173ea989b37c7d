// Stand-in for MediaPipe's detection message (com.google.mediapipe.formats.proto.DetectionProto): one thing found.
package com.google.mediapipe.formats.proto;

public final class DetectionProto {
    public static final class Detection {
        private final LocationDataProto.LocationData locationData;

        public Detection(LocationDataProto.LocationData locationData) {
            this.locationData = locationData;
        }

        public LocationDataProto.LocationData getLocationData() {
            return locationData;
        }
    }
}
