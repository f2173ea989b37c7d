/*
 * Implements FloatingView.OnViewClickListener without declaring any members of its own.
 */
package com.aldetro.screendetector;

public final class ViewClickListener implements FloatingView.OnViewClickListener {
}
