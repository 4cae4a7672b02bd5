package fr.brateria.models.spark.protocol;

/**
 * Base of the action, group and test kinds: each holds the text shown in the HMI.
 */
public class Type {
	private final String hmiText;

	protected Type(final String hmiText) {
		this.hmiText = hmiText;
	}

	public String getName() {
		return hmiText;
	}

	@Override
	public String toString() {
		return hmiText;
	}
}
