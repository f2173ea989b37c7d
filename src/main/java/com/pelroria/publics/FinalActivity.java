package com.pelroria.publics;

import android.app.Activity;

/**
 * Base of the older full-screen activities (BaseActivityForVirtualKey): an Activity with nothing
 * added.
 */
public class FinalActivity extends Activity {
}
