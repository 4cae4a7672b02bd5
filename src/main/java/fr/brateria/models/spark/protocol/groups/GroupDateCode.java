/*
 * Date-code group of week then year, matching the order of the initializer's value list.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupDateCode extends Group {

	public GroupDateCode(final ParamID weekID, final ParamID yearID) {
		super(GroupType.DATE_CODE, weekID, yearID);
	}
}
