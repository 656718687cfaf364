/*
 * Stand-in for the B4J runtime context of a JavaFX program: a BA that also keeps the running
 * Application.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.application.Application;

public class FxBA extends BA {
	public static Application application;

	public FxBA(String packageName, String className, Object unused) {
	}
}
