// Stand-in for the Kwai open-video SDK's com.github.kwai.open.utils.HttpUtils: the small steps its requests are built from.
package com.github.kwai.open.utils;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {
    /** a file part of an upload */
    public static class FileParam {
        public final String name;
        public final File file;

        public FileParam(String name, File file) {
            this.name = name;
            this.file = file;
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

    /** adds a file to an upload's request body: with no Kwai service to upload to, nothing is added */
    public static void OooO0Oo(Object requestBody, FileParam param) {
    }
}
