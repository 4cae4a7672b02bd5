/*
 * NFC group of eight parameters ordered from byte 7 down to byte 0, so index 0 of its list holds
 * byte 7.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupNFC extends Group {

	public GroupNFC(final ParamID byte7ID, final ParamID byte6ID, final ParamID byte5ID, final ParamID byte4ID, final ParamID byte3ID, final ParamID byte2ID, final ParamID byte1ID, final ParamID byte0ID) {
		super(GroupType.NFC, byte7ID, byte6ID, byte5ID, byte4ID, byte3ID, byte2ID, byte1ID, byte0ID);
	}
}
