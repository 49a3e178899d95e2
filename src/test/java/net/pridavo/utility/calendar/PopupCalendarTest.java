package net.pridavo.utility.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PopupCalendarTest {

	// The popup opens on the given date with the month named from CalendarRes, and a day choice
	// is handed to the date field.
	@Test
	public void dayChoiceFillsTheDateField() {
		DateEdit edit = new DateEdit();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		GregorianCalendar cal = new GregorianCalendar(year, Calendar.FEBRUARY, 14);
		PopupCalendar popup = new PopupCalendar(edit, cal.getTime());
		try {
			assertEquals("February", popup.datePicker.cmbMonth.getSelectedItem());
			popup.handleDateChange(new DateEvent(popup.datePicker, DatePicker.DAY_CHANGED));
			assertEquals(year * 10000 + 214, edit.getDateInInt());
		} finally {
			popup.dispose();
		}
	}
}
