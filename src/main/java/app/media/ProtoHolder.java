/*
 * Builds two shared protobuf helpers once, when the class loads. The factory is made by reflection
 * through a no-argument constructor, and if that fails in any way it is left null, so readers must
 * check for null.
 */
package app.media;

import java.lang.reflect.Constructor;

public final class ProtoHolder {

	public static final Transformer3 generatedFactory;

	public static final com.google.protobuf.o000O0O0 registry;

	static {
		Transformer3 transformer3;
		try {
			final Constructor<?> type = com.google.protobuf.o000OO0O.class.getDeclaredConstructor(new Class[0]);
			transformer3 = (Transformer3)type.newInstance(new Object[0]);
		}
		catch (Exception ignore) {
			transformer3 = null;
		}
		generatedFactory = transformer3;
		registry = new com.google.protobuf.o000O0O0();
	}
	
}
