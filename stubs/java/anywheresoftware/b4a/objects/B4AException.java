/*
 * Stand-in for the B4X runtime's exception wrapper, as LastException and _application_error get it.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
	public String getMessage() {
		return getObject() == null ? "" : getObject().getMessage();
	}

	@Override
	public String toString() {
		return String.valueOf(getObject());
	}
}
