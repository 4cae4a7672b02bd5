/*
 * Test-date group of day, month, then two-digit year, the order in which initialization writes the
 * current date.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupTestDate extends Group {

	public GroupTestDate(final ParamID dayID, final ParamID monthID, final ParamID yearID) {
		super(GroupType.TEST_DATE, dayID, monthID, yearID);
	}
}
