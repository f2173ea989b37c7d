/*
 * A number exception for a zero value. Both constructors pass IllegalNumberException.INTEGER_ZERO,
 * and the no-argument one uses ZERO_NOT_ALLOWED.
 */
package app.media;

/**
 * 数值为零时抛出的异常
 */
public final class ZeroCheckingNumber extends IllegalNumberException {
	private static final long serialVersionUID = -1960874856936000015L;

	public ZeroCheckingNumber() { this(LocalizedMessages.ZERO_NOT_ALLOWED); }

	public ZeroCheckingNumber(LocalizableString sev, Object... params) {	super(sev, IllegalNumberException.INTEGER_ZERO, params); }
}
