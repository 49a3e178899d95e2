/*
 * Holds the default English texts for the queue checker dialog, looked up by key. QueueChecker
 * loads this bundle by name and reloads it for a new locale in refreshResources.
 */
package net.pridavo.serialcomm.queue;

import java.util.ListResourceBundle;

public class QueueCheckerRes extends ListResourceBundle 
{
	/**
	 * Keys must match the ones QueueChecker reads, because a missing key throws
	 * MissingResourceException.
	 */
	private Object[][] contents = {
			{ "Device_address", "Device address" },
			{ "Queue_depth", "Queue depth" },
			{ "Clear", "Clear" },
			{ "Close", "Close" },
			{ "Comms_Device", "Comms Device" },
			{ "No_device_selected", "No device selected" },
			{ "Please_select_a_device", "Please select a device" },
			{ "Delete_all_messages_from_queue", "Delete all messages for this device from the queue?" },
			{ "Confirm_delete", "Confirm delete" },
			{ "Localize", "Localize" },			
			{ "Choose_Locale", "Choose Locale"},
			{ "Translate_Mode", "Translate Mode" },
			{ "Locale_Chooser", "Locale Chooser" },
			{ "Information", "Information"},
			{ "Refresh_Main_Frame", "Refresh Main Frame"}
	};

	public Object[][] getContents() {
		return contents;
	}
}
