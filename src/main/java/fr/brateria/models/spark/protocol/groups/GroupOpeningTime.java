/*
 * Group of type OPENING_TIME holding the hour parameter, then the minute parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupOpeningTime extends Group {

	public GroupOpeningTime(final ParamID hourID, final ParamID minuteID) {
		super(GroupType.OPENING_TIME, hourID, minuteID);
	}
}
