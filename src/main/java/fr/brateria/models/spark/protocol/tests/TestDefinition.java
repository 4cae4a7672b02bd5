package fr.brateria.models.spark.protocol.tests;

import fr.brateria.models.spark.protocol.ParamID;

/**
 * A self-test of the Spark: writing its number to its parameter starts it, and its result can be
 * read back from that parameter once its delay (in milliseconds) has passed.
 */
public class TestDefinition {
	private final ParamID paramID;
	private final TestType type;
	private final int number;
	private final long delay;

	protected TestDefinition(final ParamID paramID, final TestType type, final int number, final long delay) {
		this.paramID = paramID;
		this.type = type;
		this.number = number;
		this.delay = delay;
	}

	public ParamID getParamID() {
		return paramID;
	}

	public TestType getType() {
		return type;
	}

	public int getNumber() {
		return number;
	}

	public long getDelay() {
		return delay;
	}
}
