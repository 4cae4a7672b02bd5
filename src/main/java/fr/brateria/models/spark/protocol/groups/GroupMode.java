/*
 * Group of type MODE holding the single given mode parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupMode extends Group {

	public GroupMode(final ParamID modeID) {
		super(GroupType.MODE, modeID);
	}
}
