package app.media;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一组属性，每个属性都从缓冲的数据重新读取后为对象赋值。
 */
public final class FieldSetList {
	public final List<CreatorProperty> items;

	public FieldSetList() {
		items = new ArrayList<CreatorProperty>();
	}

	/**
	 * Each property gets a fresh parser over the same buffered tokens, advanced to the first
	 * token, so every property reads from the start.
	 */
	public final void deserializeAll(DeserializationContext ctxt, Object bean, BinaryGenerator gen) {
		for (CreatorProperty prop: items) {
			BinaryGenerator.Parser buffer = gen.asParser(gen.codec);
			buffer.nextToken();
			prop.deserializeAndSet(buffer, ctxt, bean);
		}
	}

	public FieldSetList(ArrayList<CreatorProperty> list) {
		items = list;
	}
}
