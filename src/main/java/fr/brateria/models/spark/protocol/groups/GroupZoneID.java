/*
 * Group of type ZONE_ID holding the zone ID's byte 1 parameter, then its byte 2 parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupZoneID extends Group {

	public GroupZoneID(final ParamID zoneIdByte1ID, final ParamID zoneIdByte2ID) {
		super(GroupType.ZONE_ID, zoneIdByte1ID, zoneIdByte2ID);
	}
}
