/*
 * Defines the fixed set of action kinds, Save and Cancel, as shared constants each wrapping a
 * label string through Type; the private constructor means no other class can add kinds.
 */
package fr.brateria.models.spark.protocol.actions;

import fr.brateria.models.spark.protocol.Type;

public class ActionType extends Type {

	/*****************************************************************************
	 *  ACTION TYPES
	 ****************************************************************************/
	public static final ActionType SAVE = new ActionType("Save");
	public static final ActionType CANCEL = new ActionType("Cancel");

	private ActionType(final String hmiText) {
        super(hmiText);
	}
}
