/*
 * Mutable holder for a config, a count and a target; one constructor sets target.
 */
package app.media;

public final class ConfigHolder2 {
    public BleCommand config;
    public int count;
    public ScanStatus target;

    public ConfigHolder2(ScanStatus interruptibleChannel) {
        this.target = interruptibleChannel;
    }

    public ConfigHolder2() {
    }
}
