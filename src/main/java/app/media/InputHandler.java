package app.media;

/**
 * A screen whose setting controls are bound through it (AFI_D3_HardwareSettingActivity.registerSetting).
 */
public interface InputHandler {
}
