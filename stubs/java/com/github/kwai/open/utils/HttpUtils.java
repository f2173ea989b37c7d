// Stand-in for the Kwai open-video SDK's com.github.kwai.open.utils.HttpUtils: the small steps its requests are built from.
package com.github.kwai.open.utils;

import app.media.ContentEntity;
import app.media.MultipartBodyBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {
    /** a file part of a multipart request */
    public static class FileParam {
        public final String name;
        public final ContentEntity body;

        public FileParam(String name, ContentEntity body) {
            this.name = name;
            this.body = body;
        }
    }

    /** a query parameter: name=value, the value URL-encoded */
    public static String OooO0OO(Map.Entry entry) {
        return entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8);
    }

    /** a parameter's name */
    public static String OooO0O0(Map.Entry entry) {
        return String.valueOf(entry.getKey());
    }

    /** a parameter's value as text */
    public static String OooO0o0(Map.Entry entry) {
        return String.valueOf(entry.getValue());
    }

    /** adds a file part to the request body */
    public static void OooO0Oo(MultipartBodyBuilder builder, FileParam param) {
        builder.addFormDataPart(param.name, param.body);
    }
}
