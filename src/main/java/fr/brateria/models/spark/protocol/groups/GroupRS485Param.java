/*
 * Group of type RS485_PARAMETER holding one parameter, the only entry of its list.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupRS485Param extends Group {

	public GroupRS485Param(final ParamID parameterID) {
		super(GroupType.RS485_PARAMETER, parameterID);
	}
}
