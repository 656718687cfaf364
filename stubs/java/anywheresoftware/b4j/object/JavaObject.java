/*
 * Stand-in for the B4J runtime's JavaObject: calls methods, constructors and fields of any object by
 * reflection, converting the arguments to the parameter types (numbers, enum names).
 */
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {

	/** Creates an instance of the class with the public constructor that accepts the arguments. */
	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		Object[] given = args == null ? new Object[0] : args;
		for (Constructor<?> c : Class.forName(className).getConstructors()) {
			Object[] converted = convert(c, given);
			if (converted != null) {
				setObject(c.newInstance(converted));
				return;
			}
		}
		throw new NoSuchMethodException(className + " constructor with " + given.length + " arguments");
	}

	/** Calls the public method of that name that accepts the arguments and returns its result. */
	public Object RunMethod(String name, Object[] args) throws Exception {
		Object target = getObject();
		Object[] given = args == null ? new Object[0] : args;
		for (Method m : methods(target.getClass(), name)) {
			Object[] converted = convert(m, given);
			if (converted != null) {
				return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, converted);
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name + " with " + given.length + " arguments");
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		JavaObject result = new JavaObject();
		result.setObject(RunMethod(name, args));
		return result;
	}

	/** Reads a public field, static ones included, through the wrapped object. */
	public Object GetField(String name) throws Exception {
		Object target = getObject();
		return target.getClass().getField(name).get(target);
	}

	/**
	 * The public methods of that name declared by the public, exported types of the class's
	 * hierarchy (so a method of a hidden implementation class is reached through its public type).
	 */
	private static ArrayList<Method> methods(Class<?> type, String name) {
		ArrayList<Class<?>> types = new ArrayList<>();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			types.add(c);
		}
		for (int i = 0; i < types.size(); i++) {
			for (Class<?> in : types.get(i).getInterfaces()) {
				if (!types.contains(in)) {
					types.add(in);
				}
			}
		}
		ArrayList<Method> found = new ArrayList<>();
		for (Class<?> c : types) {
			if (!Modifier.isPublic(c.getModifiers()) || !c.getModule().isExported(c.getPackageName())) {
				continue;
			}
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && Modifier.isPublic(m.getModifiers()) && !m.isBridge()) {
					found.add(m);
				}
			}
		}
		return found;
	}

	/** The arguments converted to the parameter types, or null when they do not fit. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object[] convert(Executable e, Object[] args) {
		Class<?>[] types = e.getParameterTypes();
		if (types.length != args.length) {
			return null;
		}
		Object[] result = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Class<?> t = types[i];
			Object a = args[i];
			if (a == null) {
				if (t.isPrimitive()) {
					return null;
				}
				result[i] = null;
			} else if (t.isPrimitive() && a instanceof Number) {
				Number n = (Number) a;
				if (t == double.class) {
					result[i] = n.doubleValue();
				} else if (t == float.class) {
					result[i] = n.floatValue();
				} else if (t == int.class) {
					result[i] = n.intValue();
				} else if (t == long.class) {
					result[i] = n.longValue();
				} else if (t == short.class) {
					result[i] = n.shortValue();
				} else if (t == byte.class) {
					result[i] = n.byteValue();
				} else {
					return null;
				}
			} else if (t == boolean.class && a instanceof Boolean) {
				result[i] = a;
			} else if (t.isEnum() && a instanceof String) {
				result[i] = Enum.valueOf((Class) t, (String) a);
			} else if (t.isInstance(a)) {
				result[i] = a;
			} else {
				return null;
			}
		}
		return result;
	}
}
