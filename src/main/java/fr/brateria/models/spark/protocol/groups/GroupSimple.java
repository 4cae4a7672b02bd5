package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

import java.util.List;

/**
 * A group of one parameter that takes one of a few named values: names and values pair up by
 * index.
 */
public class GroupSimple extends Group {
	private final List<String> names;
	private final List<Integer> values;

	public GroupSimple(final GroupType type, final ParamID paramID, final List<String> names, final List<Integer> values) {
		super(type, paramID);
		this.names = names;
		this.values = values;
	}
}
