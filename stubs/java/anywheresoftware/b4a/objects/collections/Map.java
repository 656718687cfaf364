/*
 * Stand-in for the B4X runtime's Map: keeps its keys in insertion order and reads them by position.
 */
package anywheresoftware.b4a.objects.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public void Clear() {
		getObject().clear();
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return at(index).getKey();
	}

	public Object GetValueAt(int index) {
		return at(index).getValue();
	}

	/**
	 * Walks from the first entry on each call, while the runtime's map caches its position for
	 * reads in order.
	 */
	private java.util.Map.Entry<Object, Object> at(int index) {
		Iterator<java.util.Map.Entry<Object, Object>> it = getObject().entrySet().iterator();
		for (int i = 0; i < index; i++) {
			it.next();
		}
		return it.next();
	}
}
