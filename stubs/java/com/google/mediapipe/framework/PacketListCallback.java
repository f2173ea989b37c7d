// Stand-in for MediaPipe (com.google.mediapipe.framework.PacketListCallback): takes one graph output's packets.
package com.google.mediapipe.framework;

import java.util.List;

public interface PacketListCallback {
    void process(List packets);
}
