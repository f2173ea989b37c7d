/*
 * Holds three axis commands and formats them into one log line; each axis must be non-null or
 * toString throws.
 */
package app.media;

/**
 * Roll/Pitch/Yaw 三轴的控制命令
 * 
 */
public final class ControlCommand {
	public Axis roll;
	public Axis pitch;
	public Axis yaw;

	@Override
	public final String toString() {
		return "ControlCmd [Roll("
				+ this.roll.toString()
				+ "), \tPitch("
				+ this.pitch.toString()
				+ "), \tYaw("
				+ this.yaw.toString()
				+ ")]";
	}

	public final class Axis {
		@Override
		public final String toString() {
			// This ignores any state and always builds the same text from the fixed prefix, suffix
			// and zero.
			return LogFormat.appendSuffix(new StringBuilder("M/S/A="), "\t/0/\t0", 0);
		}
	}
}
