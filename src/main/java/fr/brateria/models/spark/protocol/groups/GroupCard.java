/*
 * Group of type CARD holding the single given card parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupCard extends Group {

	public GroupCard(final ParamID cardID) {
		super(GroupType.CARD, cardID);
	}
}
