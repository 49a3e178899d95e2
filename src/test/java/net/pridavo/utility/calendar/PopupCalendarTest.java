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

	// Moving from 31 January to April picks 30 April, not 1 May.
	@Test
	public void monthChoiceKeepsTheDayWithinTheNewMonth() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		PopupCalendar popup = new PopupCalendar(new DateEdit(), new GregorianCalendar(year, Calendar.JANUARY, 31).getTime());
		try {
			popup.datePicker.cmbMonth.setSelectedIndex(Calendar.APRIL);
			Calendar picked = Calendar.getInstance();
			picked.setTime(popup.datePicker.getDate());
			assertEquals(Calendar.APRIL, picked.get(Calendar.MONTH));
			assertEquals(30, picked.get(Calendar.DAY_OF_MONTH));
		} finally {
			popup.dispose();
		}
	}
}
