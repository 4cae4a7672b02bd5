/*
 * Group of type LATENCY holding the single given latency parameter.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

public class GroupLatency extends Group {

	public GroupLatency(final ParamID latencyID) {
		super(GroupType.LATENCY, latencyID);
	}
}
