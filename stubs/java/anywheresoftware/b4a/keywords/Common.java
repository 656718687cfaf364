/*
 * Stand-in for the B4X runtime's keywords: logging, timers and waits of resumable subs, delayed
 * calls, number formatting and the File and DateTime modules.
 */
package anywheresoftware.b4a.keywords;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import javafx.application.Platform;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();
	private static double density = 1;
	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "sleep-timer");
		t.setDaemon(true);
		return t;
	});

	public static void Log(String text) {
		System.out.println(text);
	}

	public static void LogDebug(String text) {
		System.out.println(text);
	}

	public static void setDensity(double dpi) {
		density = dpi / 96.0;
	}

	public static int DipToCurrent(int dip) {
		return (int) Math.round(dip * density);
	}

	/** Resumes the sub on the UI thread after the given milliseconds. */
	public static void Sleep(BA ba, BA.ResumableSub sub, int milliseconds) {
		timer.schedule(() -> Platform.runLater(() -> ba.resumeSub(sub, null)), Math.max(0, milliseconds),
				TimeUnit.MILLISECONDS);
	}

	/** The next event of that name (from that sender, or any when null) resumes the sub with its parameters. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
		ba.waitFor(event, sub, senderFilter);
	}

	/** Queues a call of the named sub on the UI thread. */
	public static void CallSubDelayed(BA ba, Object component, String sub) {
		// The component argument is ignored here, and the sub is found by name among all loaded
		// modules' subs; B4X's CallSubDelayed calls the sub of the given component.
		Platform.runLater(() -> ba.raiseEvent(null, sub));
	}

	public static List ArrayToList(Object[] array) {
		List list = new List();
		list.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
		return list;
	}

	public static String NumberFormat(double number, int minInt, int maxFrac) {
		return NumberFormat2(number, minInt, maxFrac, 0, true);
	}

	public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
		DecimalFormat format = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		format.setMinimumIntegerDigits(minInt);
		format.setMaximumFractionDigits(maxFrac);
		format.setMinimumFractionDigits(minFrac);
		format.setGroupingUsed(grouping);
		format.setGroupingSize(3);
		return format.format(number);
	}

	public static boolean IsNumber(String text) {
		return text != null && text.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static void ExitApplication() {
		// Platform.exit only ends the JavaFX application, whereas B4J's ExitApplication stops the
		// process at once.
		Platform.exit();
	}

	public static Object Sender(BA ba) {
		return ba.getSender();
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}
}
