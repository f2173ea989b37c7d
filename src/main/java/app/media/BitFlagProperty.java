/*
 * Exposes one bit of an integer Property as a Boolean Property. Reads shift the source value and
 * test that bit; writes set or clear the bit and store the whole integer back into the source. The
 * constructor subscribes to the source, so every source change is passed on to this object's
 * listeners with the bit's current value.
 */
package app.media;

import java.util.ArrayList;

/**
 * 把整数属性 {@link #source} 的第 {@link #bit} 位作为布尔属性读写
 */
public final class BitFlagProperty implements Property, Observer {
	public final Property<Integer> source;
	public final int bit;
	public final String sourceName;
	public final ArrayList<Observer<Boolean>> listeners;

	/**
	 * The name is the source's name followed by joinNumber's text for the bit index. Registering
	 * with the source here is what makes onValueChanged run.
	 */
	public BitFlagProperty(Property<Integer> source, int bitIdx) {
		String bitStr = ConfigurableHelper.joinNumber(bitIdx, "[bit=", "]");
		this.listeners = new ArrayList<>();
		this.source = source;
		this.sourceName = source.getName() + bitStr;
		source.addObserver(this);
		this.bit = bitIdx;
	}

	@Override
	public final void addObserver(Observer observer) {
		this.listeners.add(observer);
	}

	@Override
	public final void setCallback(ActivityBridge callback) {
		this.source.setCallback(callback);
	}

	@Override
	public final void onValueChanged(Property property, Object newValue) {
		// This fires on any change to the source, even when this bit is unchanged.
		Boolean state = readBit();
		for (Observer<Boolean> listener : this.listeners) {
			listener.onValueChanged(this, state);
		}
	}

	public final Boolean readBit() {
		Integer srcState = source.get();
		// For example, a source of 10 (binary 1010) and bit 1 gives (10 >> 1) & 1 = 1, so the
		// result is true.
		int shiftResult = srcState >> bit & 1;
		return shiftResult == 1;
	}

	@Override
	public final Object get() {
		return this.readBit();
	}

	@Override
	public final void set(Object newValue) {
		set((Boolean) newValue);
	}

	public final void set(Boolean newValue) {
		int mask = 1 << bit;
		Property<Integer> property = this.source;
		int oldValue = property.get().intValue();
		// For example, setting bit 2 on 1 gives 1 | 4 = 5; clearing it on 5 gives 5 & ~4 = 1. The
		// other bits are kept.
		int shiftValue = newValue ? (mask | oldValue) : (~mask & oldValue) ;
		property.set(shiftValue);
	}

	@Override
	public final String getName() {
		return sourceName;
	}
}
