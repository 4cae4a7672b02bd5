package fr.brateria.models.spark.protocol;

import fr.brateria.models.spark.protocol.actions.Action;
import fr.brateria.models.spark.protocol.groups.Group;
import fr.brateria.models.spark.protocol.tests.TestDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One version of the Spark protocol: its groups, actions and tests, in the order the subclass adds
 * them. Every instance is registered under its version when it is created.
 */
public abstract class ConfigProtocol {
	private static final Map<Integer, ConfigProtocol> protocols = new HashMap<>();

	protected final List<Group> groups = new ArrayList<>();
	protected final List<Action> actions = new ArrayList<>();
	protected final List<TestDefinition> tests = new ArrayList<>();

	protected ConfigProtocol(final int version) {
		protocols.put(version, this);
	}

	/**
	 * @return the protocol registered under the version, or null when there is none.
	 */
	public static ConfigProtocol getProtocol(final int version) {
		return protocols.get(version);
	}

	public List<Group> getGroups() {
		return groups;
	}

	public List<Action> getActions() {
		return actions;
	}

	public List<TestDefinition> getTests() {
		return tests;
	}
}
