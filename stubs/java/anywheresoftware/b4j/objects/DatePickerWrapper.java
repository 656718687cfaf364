/*
 * Stand-in for the B4J runtime's DatePickerWrapper: the picked day as ticks (milliseconds of its
 * start, local time zone), the display format and the <event>_valuechanged(ticks) event.
 */
package anywheresoftware.b4j.objects;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import anywheresoftware.b4a.BA;
import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

public class DatePickerWrapper extends NodeWrapper<DatePicker> {
	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		DatePicker picker = getObject();
		if (ba.subExists(eventName + "_valuechanged")) {
			picker.valueProperty().addListener((p, o, day) -> {
				if (day != null) {
					raiseLater(ba, picker, eventName + "_valuechanged", ticks(day));
				}
			});
		}
	}

	private static long ticks(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public long getDateTicks() {
		return ticks(getObject().getValue());
	}

	public void setDateTicks(long ticks) {
		getObject().setValue(Instant.ofEpochMilli(ticks).atZone(ZoneId.systemDefault()).toLocalDate());
	}

	/** Shows and reads the date with that pattern (java.time letters, e.g. dd/MM/yyyy). */
	public void setDateFormat(String pattern) {
		DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern);
		getObject().setConverter(new StringConverter<LocalDate>() {
			@Override
			public String toString(LocalDate day) {
				return day == null ? "" : format.format(day);
			}

			@Override
			public LocalDate fromString(String text) {
				return text == null || text.trim().isEmpty() ? null : LocalDate.parse(text.trim(), format);
			}
		});
	}
}
