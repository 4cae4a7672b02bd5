package fr.brateria.models.spark.protocol.actions;

import fr.brateria.models.spark.protocol.ParamID;

/**
 * An action the Spark carries out when its number is written to its parameter.
 */
public class Action {
	private final ParamID paramID;
	private final ActionType type;
	private final int number;

	protected Action(final ParamID paramID, final ActionType type, final int number) {
		this.paramID = paramID;
		this.type = type;
		this.number = number;
	}

	public ParamID getParamID() {
		return paramID;
	}

	public ActionType getType() {
		return type;
	}

	public int getNumber() {
		return number;
	}
}
