package me.welmetec.skywars;

/**
 * The primitive types and their wrappers, so reflective lookups match an int parameter with an
 * Integer argument (ArenaSession).
 */
public enum PrimitiveWrapper {
	BYTE(byte.class, Byte.class),
	SHORT(short.class, Short.class),
	INTEGER(int.class, Integer.class),
	LONG(long.class, Long.class),
	CHARACTER(char.class, Character.class),
	FLOAT(float.class, Float.class),
	DOUBLE(double.class, Double.class),
	BOOLEAN(boolean.class, Boolean.class);

	private final Class<?> primitive;
	private final Class<?> wrapper;

	PrimitiveWrapper(Class<?> primitive, Class<?> wrapper) {
		this.primitive = primitive;
		this.wrapper = wrapper;
	}

	/**
	 * Each wrapper type becomes its primitive type; any other type stays as it is.
	 */
	public static Class<?>[] toPrimitiveTypes(Class<?>[] classes) {
		Class<?>[] types = new Class<?>[classes.length];
		for (int i = 0; i < classes.length; i++)
			types[i] = toPrimitiveType(classes[i]);
		return types;
	}

	/**
	 * The primitive types of the arguments' classes.
	 */
	public static Class<?>[] getArgumentTypes(Object[] objects) {
		Class<?>[] types = new Class<?>[objects.length];
		for (int i = 0; i < objects.length; i++)
			types[i] = toPrimitiveType(objects[i].getClass());
		return types;
	}

	public static boolean typesMatch(Class<?>[] first, Class<?>[] second) {
		if (first.length != second.length)
			return false;
		for (int i = 0; i < first.length; i++)
			if (!first[i].equals(second[i]))
				return false;
		return true;
	}

	private static Class<?> toPrimitiveType(Class<?> clazz) {
		for (PrimitiveWrapper type : values())
			if (type.wrapper.equals(clazz))
				return type.primitive;
		return clazz;
	}
}
