/*
 * Gives buildColumns a one-argument form that calls the two-argument form with forceBuild false.
 */
package net.pridavo.utility.database;

import com.borland.dx.sql.dataset.QueryDataSet;

public class QdsColumnUpdate {
	public static final void buildColumns( QueryDataSet qds, boolean forceBuild )
	{
	}

	public static final void buildColumns( QueryDataSet qds )
	{
		buildColumns( qds, false );
	}
}
