/*
 * Application subclass with no members, so it behaves as the platform Application.
 */
package com.aldetro.svplayer;

import android.app.Application;

public class CustomApplication extends Application {
}
