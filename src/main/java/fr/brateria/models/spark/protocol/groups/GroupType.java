/*
 * Declares the fixed catalogue of group kinds, one shared constant per kind, each holding a label
 * string passed to Type. Group classes such as GroupRS485Strategy hand one of these constants to
 * their parent, so every group of a given kind refers to the same GroupType instance.
 */
package fr.brateria.models.spark.protocol.groups;

import fr.brateria.models.spark.protocol.Type;

public class GroupType extends Type {

	/*****************************************************************************
	 *  TYPES
	 ****************************************************************************/
	public static final GroupType SOFT_VERSION = new GroupType("Soft Version");
	public static final GroupType HARD_VERSION = new GroupType("Hard Version");
	public static final GroupType DATE_CODE = new GroupType("Date Code");
	public static final GroupType NFC = new GroupType("Tag NFC");
	public static final GroupType RTC = new GroupType("RTC");
	public static final GroupType LED = new GroupType("LED");
	public static final GroupType INTENSITY = new GroupType("Intensity");
	public static final GroupType LATENCY = new GroupType("Latency");
	public static final GroupType ZONE_ID = new GroupType("Zone ID");
	public static final GroupType ENABLE_EMISSION = new GroupType("Enable Emission");
	public static final GroupType OPENING_TIME = new GroupType("Opening Time");
	public static final GroupType CLOSING_TIME = new GroupType("Closing Time");
	public static final GroupType RS485_ISTERMINAL = new GroupType("RS485 Terminal");
	public static final GroupType RS485_STRATEGY = new GroupType("RS485 Strategy");
	public static final GroupType RS485_PARAMETER = new GroupType("RS485 Param");
	public static final GroupType TEST_DATE = new GroupType("Test Date");
	public static final GroupType MODE = new GroupType("Mode");
	public static final GroupType CARD = new GroupType("Card");

	/**
	 * Private, so the constants above are the only GroupType instances; supporting a new kind of
	 * group means declaring a new constant here.
	 */
	private GroupType(final String hmiText) {
        super(hmiText);
	}
}
