/*
 * Group of type RS485_ISTERMINAL holding the single given terminal-flag parameter as its only
 * entry.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupRS485Terminal extends Group {

	public GroupRS485Terminal(final ParamID isTerminalID) {
		super(GroupType.RS485_ISTERMINAL, isTerminalID);
	}
}
