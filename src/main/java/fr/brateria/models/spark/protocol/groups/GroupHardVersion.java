/*
 * Hardware-version group of card high byte, card low byte, then revision; card 1234 is written as
 * 4, then 210.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupHardVersion extends Group {

	public GroupHardVersion(final ParamID sfCardMsbID, final ParamID sfCardLsbID, final ParamID revisionID) {
		super(GroupType.HARD_VERSION, sfCardMsbID, sfCardLsbID, revisionID);
	}
}
