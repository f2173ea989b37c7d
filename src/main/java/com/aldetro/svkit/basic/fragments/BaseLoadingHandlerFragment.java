/*
 * Adds nothing to BaseThreadHandlerFragment and inherits both of its handlers.
 */
package com.aldetro.svkit.basic.fragments;

public class BaseLoadingHandlerFragment extends BaseThreadHandlerFragment {
}
