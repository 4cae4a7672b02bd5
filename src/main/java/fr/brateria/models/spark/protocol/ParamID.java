package fr.brateria.models.spark.protocol;

/**
 * A Spark parameter: its label and the numeric ID the protocol sends.
 */
public class ParamID {
	private final String id;
	private final int value;

	public ParamID(final String id, final int value) {
		this.id = id;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return id;
	}
}
