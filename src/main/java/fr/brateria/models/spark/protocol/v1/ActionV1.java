/*
 * Binds each action kind to its protocol V1 number under the ACTION parameter ID (0x13): Save is 0
 * and Cancel is 1. Only this package can read the constants.
 */
package fr.brateria.models.spark.protocol.v1;

import fr.brateria.models.spark.protocol.actions.Action;
import fr.brateria.models.spark.protocol.actions.ActionType;

public class ActionV1 extends Action {

	/*****************************************************************************
	 *  ACTIONS
	 ****************************************************************************/
	static final ActionV1 SAVE_V1 = new ActionV1(ActionType.SAVE, 0);
	static final ActionV1 CANCEL_V1 = new ActionV1(ActionType.CANCEL, 1);

	private ActionV1(final ActionType type, final int number) {
		super(ParamIDV1.ACTION, type, number);
	}
}
