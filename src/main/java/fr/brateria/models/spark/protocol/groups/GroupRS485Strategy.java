/*
 * Describes the RS485 strategy setting as a GroupSimple bound to one parameter ID, offering two
 * named choices, each paired with the numeric value it stands for.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.ParamID;

import java.util.List;

public class GroupRS485Strategy extends GroupSimple {

	/*****************************************************************************
	 *  STRATEGY NAMES
	 ****************************************************************************/
	private final static String SPARK_RS485_STRATEGY0_NAME = "Transparent";
	private final static String SPARK_RS485_STRATEGY1_NAME = "Protocol V5";

	/*****************************************************************************
	 *  STRATEGY VALUES
	 ****************************************************************************/
	private final static int SPARK_RS485_STRATEGY0_VALUE = 0;
	private final static int SPARK_RS485_STRATEGY1_VALUE = 1;

	/**
	 * Names and values go in as two immutable lists in matching order, so index 0 pairs
	 * Transparent with 0 and index 1 pairs Protocol V5 with 1; adding a choice means extending
	 * both lists at the same position.
	 */
	public GroupRS485Strategy(ParamID strategyID) {
		super(GroupType.RS485_STRATEGY,
			strategyID,
				//noms
			List.of(SPARK_RS485_STRATEGY0_NAME,
					SPARK_RS485_STRATEGY1_NAME
					),
				//valeurs
			List.of(SPARK_RS485_STRATEGY0_VALUE,
					SPARK_RS485_STRATEGY1_VALUE
				)
			);
	}
}
