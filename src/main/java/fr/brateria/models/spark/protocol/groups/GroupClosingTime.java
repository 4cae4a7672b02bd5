/*
 * Group of type CLOSING_TIME holding the hour parameter, then the minute parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupClosingTime extends Group {

	public GroupClosingTime(final ParamID hourID, final ParamID minuteID) {
		super(GroupType.CLOSING_TIME, hourID, minuteID);
	}
}
