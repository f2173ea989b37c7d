/*
 * A kept class with no fields, methods or behavior.
 */
package com.aldetro.svkit.spe;

import androidx.annotation.Keep;

@Keep
public class SpePlayer {
}
