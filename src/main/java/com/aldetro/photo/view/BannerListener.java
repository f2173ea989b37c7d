package com.aldetro.photo.view;

/**
 * Handed to a banner's adapter for its item taps (the device banners' adapters take none).
 */
public interface BannerListener {
}
