/*
 * Real-time-clock group of seven parameters, second first and year last; initialization writes
 * each through Helper.intToBCD in that order.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupRTC extends Group {

	public GroupRTC(final ParamID secondID, final ParamID minuteID, final ParamID hourID, final ParamID dayID, final ParamID weekdayID, final ParamID monthID, final ParamID yearID) {
		super(GroupType.RTC, secondID, minuteID, hourID, dayID, weekdayID, monthID, yearID);
	}
}
