/*
 * Stand-in for the B4X runtime context (the runtime library is not served by any registry): a
 * module's "_name" methods are its subs, events call them by name, resumable subs wait for events
 * or timers, and an exception thrown by a sub is recorded, handed to _application_error and printed.
 */
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.objects.B4AException;

public class BA {
	/**
	 * Static, so all BA instances share one sub table and one wait list, and a sub name loaded
	 * from two modules keeps the one loaded last, unlike the runtime, which keeps subs per module.
	 */
	private static final HashMap<String, Method> subs = new HashMap<>();
	private static final ArrayList<Object[]> waiting = new ArrayList<>();
	private static Object sender;
	private static Exception lastException;

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods()) {
			if (m.getName().startsWith("_") && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
				subs.put(m.getName().toLowerCase(), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return subs.containsKey("_" + sub.toLowerCase());
	}

	public Object raiseEvent(Object eventSender, String event, Object... params) {
		String key = event.toLowerCase();
		for (Object[] w : waiting) {
			if (w[0].equals(key) && (w[2] == null || w[2] == eventSender)) {
				waiting.remove(w);
				resumeSub((ResumableSub) w[1], params);
				return null;
			}
		}
		Method m = subs.get("_" + key);
		if (m == null) {
			return null;
		}
		Object before = sender;
		sender = eventSender;
		try {
			Class<?>[] types = m.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				args[i] = params != null && i < params.length ? params[i] : defaultValue(types[i]);
			}
			return m.invoke(null, args);
		} catch (InvocationTargetException e) {
			handleError(e.getCause(), key);
		} catch (IllegalAccessException e) {
			handleError(e, key);
		} finally {
			sender = before;
		}
		return null;
	}

	/**
	 * allowDuringPause and throwErrorIfMissingSub are ignored, so a missing sub gives null even
	 * where the runtime would report an error.
	 */
	public Object raiseEvent2(Object eventSender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		return raiseEvent(eventSender, event, params);
	}

	/** Registers a resumable sub that the next matching event resumes instead of calling its sub. */
	public void waitFor(String event, ResumableSub sub, Object senderFilter) {
		waiting.add(new Object[] {event.toLowerCase(), sub, senderFilter});
	}

	/** Resumes a resumable sub, handling an exception as a failing event does. */
	public void resumeSub(ResumableSub sub, Object[] result) {
		try {
			sub.resume(this, result);
		} catch (Exception e) {
			handleError(e, sub.getClass().getSimpleName());
		}
	}

	private void handleError(Throwable t, String where) {
		if (t instanceof Exception) {
			setLastException((Exception) t);
		}
		printException(t, true);
		Method handler = subs.get("_application_error");
		if (handler != null && !where.equals("application_error")) {
			B4AException error = new B4AException();
			error.setObject(t);
			try {
				// The handler's Boolean result is ignored and the error is always printed first,
				// while the runtime lets that result decide on the default handling.
				handler.invoke(null, error, String.valueOf(t));
			} catch (Exception e) {
				printException(e, true);
			}
		}
	}

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class || type == long.class || type == double.class || type == float.class) {
			return 0;
		}
		return null;
	}

	public Object getSender() {
		return sender;
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	public static void printException(Throwable t, boolean full) {
		System.err.println("Error in sub: " + t);
		if (full) {
			t.printStackTrace();
		}
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15) {
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		return (long) Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		return Boolean.parseBoolean(String.valueOf(o).trim());
	}
}
