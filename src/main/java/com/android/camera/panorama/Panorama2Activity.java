package com.android.camera.panorama;

import app.media.DeviceProtocol;

/**
 * The panorama screen for gimbals that speak the extended frame (PanoramaActivity.launch opens it
 * for an ExtendedProtocol device): the same capture, with each command wrapped by
 * DeviceProtocol.encodeMessage, and its own progress thread and listener.
 */
public class Panorama2Activity extends PanoramaActivity {
    @Override
    public byte[] frame(byte[] command) {
        return DeviceProtocol.encodeMessage(command);
    }
}
