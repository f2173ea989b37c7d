/*
 * An immutable value pairing a way code with an address. Equality and hash code come from the same
 * two fields, so they stay consistent.
 */
package app.media;

import java.util.Objects;

public final class ReconnectMessage {
	public final String address;
	public final int way;

	public ReconnectMessage(int way, String address) {
		this.way = way;
		this.address = address;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && getClass() == o.getClass()) {
			ReconnectMessage other = (ReconnectMessage) o;
			// The way codes are compared first. Addresses are compared with Objects.equals, so two
			// null addresses count as equal.
			return this.way != other.way ? false : Objects.equals(this.address, other.address);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return Objects.hash(new Object[]{this.way, this.address});
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// The printed label is fixed text, not taken from the class name.
		builder.append("ReConnectDevMsg{way=");
		builder.append(this.way);
		builder.append(", address='");
		builder.append(this.address);
		builder.append('\'');
		builder.append('}');
		return builder.toString();
	}
}
