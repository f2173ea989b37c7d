/*
 * Provides one static helper that always returns an empty file name.
 */
package com.aldetro.photo.net;

public class UpdateVersionTool {
    public static String getFileName() {
        return "";
    }
}
