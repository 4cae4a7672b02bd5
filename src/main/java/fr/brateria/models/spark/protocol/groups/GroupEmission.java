/*
 * Group of type ENABLE_EMISSION holding the single given emission parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupEmission extends Group {

	public GroupEmission(final ParamID emissionID) {
		super(GroupType.ENABLE_EMISSION, emissionID);
	}
}
