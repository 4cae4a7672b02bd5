/*
 * Group of type LED holding the single given LED parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupLED extends Group {

	public GroupLED(final ParamID ledID) {
		super(GroupType.LED, ledID);
	}
}
