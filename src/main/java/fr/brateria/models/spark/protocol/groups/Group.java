package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

import java.util.List;

/**
 * A group of Spark parameters set together, kept in the order its constructor takes them.
 */
public class Group {
	private final GroupType type;
	private final List<ParamID> paramIDs;

	protected Group(final GroupType type, final ParamID... paramIDs) {
		this.type = type;
		this.paramIDs = List.of(paramIDs);
	}

	public GroupType getType() {
		return type;
	}

	public List<ParamID> getParamIDs() {
		return paramIDs;
	}
}
