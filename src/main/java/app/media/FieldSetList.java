/*
 * Applies every collected creator property to one bean. Each property reads from the same buffered
 * JSON tokens.
 */
package app.media;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.util.TokenBuffer;
import java.io.IOException;

import com.fasterxml.jackson.databind.deser.CreatorProperty;
import com.fasterxml.jackson.databind.DeserializationContext;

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

	public final void deserializeAll(DeserializationContext ctxt, Object bean, TokenBuffer gen) throws IOException {
		for (CreatorProperty prop: items) {
			// Each property gets a fresh parser that starts at the first token. This lets every
			// property read the buffer from its beginning instead of after the previous one.
			JsonParser buffer = gen.asParser(gen.getCodec());
			buffer.nextToken();
			prop.deserializeAndSet(buffer, ctxt, bean);
		}
	}

	/**
	 * Stores the given list itself, so later changes to it show up here.
	 */
	public FieldSetList(ArrayList<CreatorProperty> list) {
		items = list;
	}
}
