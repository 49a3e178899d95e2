/*
 * Default English resource bundle for the archiver's user-facing text, looked up by key through
 * the standard ResourceBundle mechanism. ListResourceBundle calls getContents on the first lookup
 * and caches the pairs, so the table is read once per bundle instance. Locale-specific subclasses
 * such as the en_ZA one inherit or fall back to these strings.
 */
package net.pridavo.utility.archive;

import java.util.ListResourceBundle;

public class ArchiveRes extends ListResourceBundle {

    /**
     * Each row is a key followed by its display text. Keys are case-sensitive, so Archive_Date and
     * Archive_date are separate entries. The array is created as String[][], so storing a
     * non-String value through the Object[][] reference throws ArrayStoreException. Some texts,
     * such as Previously_archived, end in a space so that a caller can append a value directly.
     */
    static final Object[][] contents = new String[][]{
        {"Cancel", "Cancel"},
        {"Database", "Database"},
        {"Archive_Date", "Archive Date"},
        {"Title_Database_Archiver", "Database Archive Utility"},
        {"Archive_Location", "Archive Location"},
        {"Edit", "Edit"},
        {"Change", "Change"},
        {"Options", "Options"},
        {"Archive", "Archive"},
        {"No_previous_archives", "No previous archives performed"},
        {"Previously_archived", "Previously archived for date "},
        {"Lookup_error", "Lookup error"},
        {"Failed_to_lookup", "Failed to lookup archive data, please ensure CONFIGURATION.sql has been run"},
        {"Failed_to_logon", "Failed to logon"},
        {"Logon_to_database", "Logon to database"},
        {"Error", "Error"},
        {"Archive_date", "Archive date"},
        {"Archive_folder", "Archive folder"},
        {"Archiving_Options_", "Archiving Options"},
        {"create_db", "Creating database"},
        {"create_tables", "Creating tables"},
        {"populating", "Populating"},
        {"Cleanup", "Cleanup"},
        {"archive_exists", "Archive already exists for this date"},
        {"arch_error", "Archive Error"},
        {"err_properties", "Error looking up tables from archive.properties"},
        {"err_create_db", "Failed to create archive database"},
        {"err_db_struct", "Failed to create database structure"},
        {"err_version", "Database versions of original and archive database do not match"},
        {"req_upgrade", "Upgrade required"},
        {"err_populate", "Failed to populate database"},
        {"err_failed_delete", "Failed to clear old transactions"},
        {"err_revoke", "Failed to revoke privelages"},
        {"arch_complete", "Archive Complete"},
        {"archive_at", "Archive located at"},
        {"file_not_found", "File not found"},
        {"err_metadata", "Could not locate metadata script"},
        {"ok", "OK"},
        {"tr_access", "Access Transactions"},
        {"tr_alarm", "Alarm Transactions"},
        {"tr_status", "Status Transactions"},
        {"delete", "Delete"},
        {"del_old_tr", "Are you sure you want to permanently delete old"},
        {"del_tr", "Delete Transactions"},
        {"File", "File"},
        {"choose_locale", "Choose Locale"},
        {"Translate", "Translate"},
        {"exit", "Exit"},
        {"Translate_archive", "Translate Archiver"},
        {"Cannot_translate", "Cannot translate EN_ZA, please choose another locale"},
        {"emp_error", "EMP_EMPLOYEENO column on table EMPLOYEE must be unique. Archive cannot continue until this is done"},
        {"mst_error", "MST_ID column on table MASTER must be unique. Archive cannot continue until this is done"},
        {"Summary", "Summary"},
        {"Select_Database", "Select Database to Archive"},
        {"Cannot_archive", "Cannot archive later than todays date"},
        {"Invalid_archive_date", "Invalid archive date"},
        {"Select_Site_Group", "Select Site Group"},
        {"Failed_to_record_selected", "Failed to record selected URL"},
        {"Archive_Aborted", "Archive Aborted"},
        {"Archive_Selection", "Archive Selection"},
        {"Please_select_database", "Please select a database to archive"},
        {"No_database_selected", "No database selected"},
        {"arcHistory", "Archive History..."},
        {"found", "Found"},
        {"notFound", "Not found"},
        {"clearRecord", "Clear Record"},
        {"deleteFailed", "Failed to delete record"},
        {"status", "Status..."}
    };

    /**
     * Returns the shared static table itself rather than a copy, and ListResourceBundle builds its
     * lookup map from it when first needed. Asking for a key that is absent here and in every
     * parent bundle makes getString throw MissingResourceException.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
