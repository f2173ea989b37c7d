// Stand-in for the ksyun streamer's com.ksyun.media.streamer.framework.CredtpModel: one encrypted shader body and its key.
package com.ksyun.media.streamer.framework;

public class CredtpModel {
    private final String body;
    private final String key;

    public CredtpModel(String body, String key) {
        this.body = body;
        this.key = key;
    }

    /** the body, hex-encoded */
    public String getBody() {
        return body;
    }

    public String getKey() {
        return key;
    }
}
