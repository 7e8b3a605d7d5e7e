package app.reflect;

import com.google.gson.JsonIOException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Provides helper methods to operate with reflection.
 */
public abstract class ReflectionHelper {

	/**
	 * Chosen once when the class loads. Every record method below goes through it.
	 */
	private static final RecordAccessor accessor;

	/**
	 * Accepts only a Method or Constructor; anything else fails the cast. Uses simple names, e.g.
	 * "(String, int)", or "()" with no parameters, so same-named types from different packages
	 * look alike.
	 */
	private static void appendParameterTypes(AccessibleObject member, StringBuilder builder) {
		Class[] parameterTypes;

		builder.append('(');
		parameterTypes = (member instanceof Method) ? ((Method) member).getParameterTypes() : ((Constructor) member).getParameterTypes();
		for(int i = 0; i < parameterTypes.length; i++) {
			if(i > 0) {
				builder.append(", ");
			}
			builder.append(parameterTypes[i].getSimpleName());
		}
		builder.append(')');
	}

	/**
	 * Returns a string representation for a constructor: the name of its
	 * declaring class followed by its parameter types. For example:
	 *
	 * <pre>
	 * constructorToString(String.class.getConstructor(String.class)) = "java.lang.String(String)"
	 * </pre>
	 *
	 * @param c
	 *            the constructor for which the string representation should
	 *            be returned.
	 * @return the string representation
	 */
	public static String constructorToString(Constructor c) {
		// The declaring class is fully qualified, but parameter types use simple names.
		StringBuilder builder = new StringBuilder(c.getDeclaringClass().getName());
		appendParameterTypes(c, builder);
		return builder.toString();
	}

	/**
	 * Returns a string describing the {@code Field}, {@code Method} or
	 * {@code Constructor}. For example:
	 *
	 * <ul>
	 * <li>{@code field 'pkg.Foo#i'}</li>
	 * <li>{@code constructor 'java.lang.String(String)'}</li>
	 * <li>{@code method 'java.lang.String#length()'}</li>
	 * </ul>
	 *
	 * @param accessibleObject
	 *            the field, method, or constructor for which a string should be returned.
	 * @param uppercaseFirst
	 *            whether the first letter should be uppercase.
	 * @return the string description.
	 */
	public static String describe(AccessibleObject accessibleObject, boolean uppercaseFirst) {
		String description;
		if (accessibleObject instanceof Field) {
			Field f = (Field) accessibleObject;
			description = "field '" + fieldToString(f) + "'";
		} else if (accessibleObject instanceof Method) {
			Method m = (Method) accessibleObject;
			StringBuilder builder = new StringBuilder(m.getName());
			appendParameterTypes(m, builder);
			String methodDescription = builder.toString();
			description = "method '" + m.getDeclaringClass().getName() + "#" + methodDescription + "'";
		} else if (accessibleObject instanceof Constructor) {
			Constructor c = (Constructor) accessibleObject;
			description = "constructor '" + constructorToString(c) + "'";
		} else {
			// Falls back to the object's own toString for anything not a field, method or
			// constructor.
			description = "<unknown AccessibleObject> " + accessibleObject.toString();
		}

		// The description is never empty, since every branch starts with text. Only a leading
		// lowercase letter changes: "field ..." becomes "Field ...", while "<unknown ..." stays as
		// it is.
		if (uppercaseFirst && Character.isLowerCase(description.charAt(0))) {
			description = Character.toUpperCase(description.charAt(0)) + description.substring(1);
		}
		return description;
	}

	/**
	 * Calls {@code object.setAccessible(true)}.
	 *
	 * @param object
	 *            the object that can be accessed with reflection.
	 * @throws RuntimeException
	 *             in case setting the accessible flag failed.
	 */
	public static void makeAccessible(AccessibleObject object) {
		// Any exception from setAccessible is rethrown as JsonIOException, with the original kept as the
		// cause.
		try {
			object.setAccessible(true);
		} catch (Exception e) {
			String description = describe(object, false);
			throw new JsonIOException("Failed making " + description + " accessible; either increase its visibility"
					+ " or write a custom TypeAdapter for its declaring type.", e);
		}
	}

	/**
	 * Tries to make the constructor accessible.
	 *
	 * @param constructor
	 *            the constructor which should be accessible.
	 * @return {@code null} on success, otherwise a message describing the
	 *         problem that occurred.
	 */
	public static String checkConstructorAccessible(Constructor constructor) {
		// Reports failure as a message instead of throwing, so the caller decides what to do. Only
		// the cause's message is kept, not its stack trace.
		try {
			constructor.setAccessible(true);
			return null;
		} catch (Exception e) {
			return "Failed making constructor '" + constructorToString(constructor)
					+ "' accessible; either increase its visibility"
					+ " or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e.getMessage();
		}
	}

	/**
	 * Finds the declared constructor of the given record class whose parameter
	 * types match the types of its record components.
	 *
	 * @throws RuntimeException reflectively obtaining the constructor failed
	 */
	public static Constructor getCanonicalConstructor(final Class cls) {
		// Throws UnsupportedOperationException on a JVM without records.
		return accessor.findCanonicalConstructor(cls);
	}


	/** Throws a {@code RuntimeException} wrapping an unexpected reflective exception. */
	private static RuntimeException wrapRecordException(ReflectiveOperationException e) {
		// Always throws. The return type lets callers write "throw wrapRecordException(e)", so the
		// compiler treats the catch block as ending there.
		throw new RuntimeException(
				"Unexpected ReflectiveOperationException occurred (Gson 2.10.1)."
						+ " To support Java records, reflection is utilized to read out information"
						+ " about records. All these invocations happens after it is established"
						+ " that records exist in the JVM. This exception is unexpected behavior.",
				e);
	}

	/**
	 * Returns a string representation for a field: the name of its declaring
	 * class and the field name. For example:
	 *
	 * <pre>
	 * fieldToString(String.class.getField("value")) = "java.lang.String#value"
	 * </pre>
	 *
	 * @param f
	 *            the field for which the string representation should
	 *            be returned.
	 * @return the string representation
	 */
	public static String fieldToString(Field f) {
		return f.getDeclaringClass().getName() + "#" + f.getName();
	}

	private static abstract class RecordAccessor {
		/**
		 * Executes {@code Class.isRecord()} if running on a JVM with records, returns
		 * {@code false} otherwise.
		 */
		abstract boolean isRecord(Class clazz);

		/**
		 * See {@link ReflectionHelper#getRecordComponentNames(Class)}.
		 *
		 * <p>Must only be called when running on a JVM with records.
		 */
		abstract String[] getComponentNames(Class clazz);

		/**
		 * See {@link ReflectionHelper#getCanonicalConstructor(Class)}.
		 *
		 * <p>Must only be called when running on a JVM with records.
		 */
		abstract Constructor findCanonicalConstructor(Class clazz);

		/**
		 * See {@link ReflectionHelper#getAccessorMethod(Class, Field)}.
		 *
		 * <p>Must only be called when running on a JVM with records.
		 */
		public abstract Method findAccessor(Class clazz, Field field);
	}

	private static class RecordSupport extends RecordAccessor {
		private final Method isRecordMethod;
		private final Method getRecordComponentsMethod;
		private final Method componentNameMethod;
		private final Method componentTypeMethod;

		/**
		 * Fails with NoSuchMethodException on a JVM without records, which the static block turns
		 * into NoRecordSupport. The component class is reached through the array type returned by
		 * getRecordComponents, so this file never names it.
		 */
		private RecordSupport() throws NoSuchMethodException {
		    isRecordMethod = Class.class.getMethod("isRecord");
		    getRecordComponentsMethod = Class.class.getMethod("getRecordComponents");
		    Class<?> recordComponentType = getRecordComponentsMethod.getReturnType().getComponentType();
		    componentNameMethod = recordComponentType.getMethod("getName");
		    componentTypeMethod = recordComponentType.getMethod("getType");
		}

		@Override boolean isRecord(Class clazz) {
			try {
				return (Boolean) isRecordMethod.invoke(clazz);
			} catch (ReflectiveOperationException e) {
				throw wrapRecordException(e);
			}
		}

		@Override String[] getComponentNames(Class clazz) {
			try {
				// Expects a record class. The component order here sets the order of the returned
				// names.
				Object[] recordComponents = (Object[]) getRecordComponentsMethod.invoke(clazz);
				String[] componentNames = new String[recordComponents.length];
				for (int i = 0; i < recordComponents.length; i++) {
					componentNames[i] = (String) componentNameMethod.invoke(recordComponents[i]);
				}
				return componentNames;
			} catch (ReflectiveOperationException e) {
				throw wrapRecordException(e);
			}
		}

		/**
		 * Finds the declared constructor whose parameter types match the types
		 * of the record components of the given class.
		 *
		 * @throws RuntimeException reflectively obtaining the constructor failed
		 */
		@Override public Constructor findCanonicalConstructor(Class cls) {
			try {
				Object[] recordComponents = (Object[]) getRecordComponentsMethod.invoke(cls);

				Class[] paramTypes = new Class[recordComponents.length];
				for (int i = 0; i < recordComponents.length; i++) {
					paramTypes[i] = (Class) componentTypeMethod.invoke(recordComponents[i]);
				}
				// Parameter types follow component order, which is what the canonical constructor
				// declares. It may be non-public, so callers may still need makeAccessible.
				return cls.getDeclaredConstructor(paramTypes);
			} catch (ReflectiveOperationException e) {
				throw wrapRecordException(e);
			}
		}

		/**
		 * Returns the public no-argument method of the class named like the
		 * given field.
		 *
		 * @throws RuntimeException looking up the method failed
		 */
		@Override public Method findAccessor(Class clazz, Field field) {
			try {
				// Finds only a public, parameterless method named like the field, which is how
				// record accessors are named.
				return clazz.getMethod(field.getName());
			} catch (ReflectiveOperationException e) {
				throw wrapRecordException(e);
			}
		}
	}

	/**
	 * Used when records are unavailable. isRecord reports false and every other method throws, so
	 * callers must check isRecord first.
	 */
	private static class NoRecordSupport extends RecordAccessor {
		private NoRecordSupport() {
		}

		@Override boolean isRecord(Class clazz) {
			return false;
		}

		@Override String[] getComponentNames(Class clazz) {
			throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
		}

		@Override  Constructor findCanonicalConstructor(Class clazz) {
			throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
		}

		@Override public Method findAccessor(Class clazz, Field field) {
			throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
		}
	}

	static {
		// Only NoSuchMethodException selects the fallback. Any other failure here stops the class
		// from loading.
		RecordAccessor theAccessor;
		try {
			theAccessor = new RecordSupport();
		} catch (NoSuchMethodException ignored) {
			theAccessor = new NoRecordSupport();
		}
		accessor = theAccessor;
	}

	public static Method getAccessorMethod(Class clazz, Field field) {
		return accessor.findAccessor(clazz, field);
	}

	/**
	 * Returns the record component names of a record.
	 *
	 * @throws UnsupportedOperationException if records are not supported on the JVM
	 */
	public static String[] getRecordComponentNames(Class clazz) {
		return accessor.getComponentNames(clazz);
	}

	public static boolean isRecord(Class clazz) {
		return accessor.isRecord(clazz);
	}

	/**
	 * Throws a {@code RuntimeException} wrapping the given
	 * {@code IllegalAccessException}.
	 *
	 * @throws RuntimeException the wrapped exception
	 */
	public static RuntimeException wrapAccessException(IllegalAccessException e) {
		// Always throws, like wrapRecordException, so callers can write "throw
		// wrapAccessException(e)".
		throw new RuntimeException(
				"Unexpected IllegalAccessException occurred (Gson 2.10.1). "
						+ "Certain ReflectionAccessFilter features require Java >= 9 to work correctly. "
						+ "If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
				e);
	}
}
