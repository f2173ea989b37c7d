// Stand-in for the ksyun streamer's com.ksyun.media.streamer.framework.CredtpModel: one encrypted shader body.
package com.ksyun.media.streamer.framework;

public class CredtpModel {
    private final String body;

    public CredtpModel(String body) {
        this.body = body;
    }

    /** the body, hex-encoded */
    public String getBody() {
        return body;
    }
}
