/*
 * Supplies the default English texts that frmAudit loads by key through ResourceBundle.getBundle;
 * each pair maps a key used in frmAudit to its displayed text.
 */
package net.pridavo.utility.audit;

import java.util.ListResourceBundle;

public class frmAuditRes extends ListResourceBundle {
	
	/**
	 * The EventLog value ends in a space and saveFile adds another before the date stamp, so the
	 * saved file name has two spaces there.
	 */
	static final Object[][] contents =
    	{
			{"Close", "Close"},
			{"Event_Log", "Event Log"},
			{"Save", "Save"},
			{"Clear_All", "Clear All"},
			{"Refresh", "Refresh"},
			{"Event_log_was_cleared", "Event log was cleared."},
			{"Failed_to_clear_Event_Log", "Failed to clear Event Log"},
			{"No", "No"},
			{"Date", "Date"},
			{"Time", "Time"},
			{"User", "User"},
			{"Event", "Event"},
			{"Description", "Description"},
			{"Detail", "Detail"},
			{"Status", "Status"},
			{"Site", "Site"},
			{"FAILED", "FAILED"},
			{"SUCCESS", "SUCCESS"},
			{"EventLog", "EventLog "},
			{"Event_log_saved_to", "Event log saved to"},
            {"Archive_complete", "Archive complete"},
			{"All_entries_deleted_", "All entries deleted!"},
			{"Operation_completed", "Operation completed successfully..."},
			{"EVENT_LOG", "EVENT LOG"},
			{"Could_not_clear_Event", "Could not clear Event Log!"},
			{"Operation_failed_", "Operation failed..."}

      };
	  public Object[][] getContents() {
		return contents;
	  }  
}
