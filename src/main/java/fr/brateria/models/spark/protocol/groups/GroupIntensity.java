/*
 * Group of type INTENSITY holding the intensity MSB parameter followed by the LSB parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupIntensity extends Group {

	public GroupIntensity(final ParamID intensityMsbID, final ParamID intensityLsbID) {
		super(GroupType.INTENSITY, intensityMsbID, intensityLsbID);
	}
}
