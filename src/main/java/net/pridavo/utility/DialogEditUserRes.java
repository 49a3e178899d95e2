/*
 * English texts for DialogEditUser's labels, titles and messages, looked up by key. Some entries
 * are fragments joined with a user name, e.g. "User " + "BOB" + " not deleted".
 */
package net.pridavo.utility;

import java.util.ListResourceBundle;

public class DialogEditUserRes extends ListResourceBundle {

	private static final Object[][] contents =
		{ {"Select_User_Name", "Select User Name"},
		{"Enter_Password", "Enter Password"},
		{"Confirm_Password", "Confirm Password"},
		{"Locate_FireBird", "Locate FireBird Security Database"},
		{"FireBird_Security", "FireBird Security Database not found"},
		{"Empty_User_List", "Empty User List"},
		{"Enter_User_Name", "Enter User Name"},
		{"Confirm_delete", "Are you sure you want to delete User " },
		{"Delete_User", "Delete User" },
		{"not_deleted", " not deleted"},
		{"User", "User "},
		{"User_not_created", "User not created"}, {"Delete_Failed", "Delete Failed"}
	};

	/**
	 * Returns the shared key/value array that ListResourceBundle builds its lookups from.
	 */
	public Object[][] getContents() {
		return contents;
		}

	}
