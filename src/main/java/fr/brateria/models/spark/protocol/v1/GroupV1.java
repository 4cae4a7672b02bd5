/*
 * Builds one group object per setting for protocol V1, each wired to the V1 parameter IDs that
 * hold its bytes. The constants are package-private and are created when GroupV1 is first used,
 * which in turn loads ParamIDV1. ConfigProtocolV1 then adds all eighteen of them to its group
 * list.
 */
package fr.brateria.models.spark.protocol.v1;

import fr.brateria.models.spark.protocol.groups.GroupCard;
import fr.brateria.models.spark.protocol.groups.GroupClosingTime;
import fr.brateria.models.spark.protocol.groups.GroupDateCode;
import fr.brateria.models.spark.protocol.groups.GroupEmission;
import fr.brateria.models.spark.protocol.groups.GroupHardVersion;
import fr.brateria.models.spark.protocol.groups.GroupIntensity;
import fr.brateria.models.spark.protocol.groups.GroupLED;
import fr.brateria.models.spark.protocol.groups.GroupLatency;
import fr.brateria.models.spark.protocol.groups.GroupMode;
import fr.brateria.models.spark.protocol.groups.GroupNFC;
import fr.brateria.models.spark.protocol.groups.GroupOpeningTime;
import fr.brateria.models.spark.protocol.groups.GroupRS485Param;
import fr.brateria.models.spark.protocol.groups.GroupRS485Strategy;
import fr.brateria.models.spark.protocol.groups.GroupRS485Terminal;
import fr.brateria.models.spark.protocol.groups.GroupRTC;
import fr.brateria.models.spark.protocol.groups.GroupSoftVersion;
import fr.brateria.models.spark.protocol.groups.GroupTestDate;
import fr.brateria.models.spark.protocol.groups.GroupZoneID;

public class GroupV1 {

	/*****************************************************************************
	 *  GROUPS
	 ****************************************************************************/
	static final GroupSoftVersion SOFT_VERSION_V1 =
		new GroupSoftVersion(ParamIDV1.SOFT_VERSION, ParamIDV1.SOFT_REVISION);
	/**
	 * Takes the MSB, LSB and revision IDs 0x03, 0x04 and 0x05 in that order, which matches their
	 * ID numbering.
	 */
	static final GroupHardVersion HARD_VERSION_V1 =
		new GroupHardVersion(ParamIDV1.HARD_SFCARD_MSB, ParamIDV1.HARD_SFCARD_LSB, ParamIDV1.HARD_REVISION);
	/**
	 * Week is listed before year even though the year ID (0x06) is lower than the week ID (0x07),
	 * so keep this order aligned with GroupDateCode's parameters rather than with the ID
	 * numbering.
	 */
	static final GroupDateCode DATE_CODE_V1 =
		new GroupDateCode(ParamIDV1.DATE_CODE_WEEK, ParamIDV1.DATE_CODE_YEAR);
	/**
	 * The eight NFC bytes are passed from byte 7 (0x0A) down to byte 0 (0x11), which is rising ID
	 * order.
	 */
	static final GroupNFC NFC_V1 =
		new GroupNFC(ParamIDV1.NFC_BYTE7, ParamIDV1.NFC_BYTE6, ParamIDV1.NFC_BYTE5, ParamIDV1.NFC_BYTE4
			, ParamIDV1.NFC_BYTE3, ParamIDV1.NFC_BYTE2, ParamIDV1.NFC_BYTE1, ParamIDV1.NFC_BYTE0);
	/**
	 * RTC fields run from second (0x14) to year (0x1A), the same order as their consecutive IDs,
	 * with weekday (0x18) between day and month.
	 */
	static final GroupRTC RTC_V1 =
		new GroupRTC(ParamIDV1.RTC_SECOND, ParamIDV1.RTC_MINUTE
			, ParamIDV1.RTC_HOUR, ParamIDV1.RTC_DAY, ParamIDV1.RTC_WEEKDAY
			, ParamIDV1.RTC_MONTH, ParamIDV1.RTC_YEAR);
	static final GroupLED LED_V1 =
		new GroupLED(ParamIDV1.LED);
	/**
	 * MSB comes before LSB here, matching the IDs 0x1C and 0x1D.
	 */
	static final GroupIntensity INTENSITY_V1 =
		new GroupIntensity(ParamIDV1.INTENSITY_MSB, ParamIDV1.INTENSITY_LSB);
	static final GroupLatency LATENCY_V1 =
		new GroupLatency(ParamIDV1.LATENCY);
	static final GroupZoneID ZONE_ID_V1 =
		new GroupZoneID(ParamIDV1.ZONEID_BYTE1, ParamIDV1.ZONEID_BYTE2);
	static final GroupOpeningTime OPENING_TIME_V1 =
		new GroupOpeningTime(ParamIDV1.OPEN_HOUR, ParamIDV1.OPEN_MIN);
	static final GroupClosingTime CLOSING_TIME_V1 =
		new GroupClosingTime(ParamIDV1.CLOSE_HOUR, ParamIDV1.CLOSE_MIN);
	static final GroupEmission EMISSION_V1 =
		new GroupEmission(ParamIDV1.ENABLE_EMISSION);
	static final GroupRS485Terminal RS485_TERMINAL_V1 =
		new GroupRS485Terminal(ParamIDV1.RS485_ISTERMINAL);
	static final GroupRS485Strategy RS485_STRATEGY_V1 =
		new GroupRS485Strategy(ParamIDV1.RS485_STRATEGY);
	static final GroupRS485Param RS485_PARAM_V1 =
		new GroupRS485Param(ParamIDV1.RS485_PARAM);
	static final GroupTestDate TEST_DATE_V1 =
		new GroupTestDate(ParamIDV1.TEST_DATE_DAY, ParamIDV1.TEST_DATE_MONTH, ParamIDV1.TEST_DATE_YEAR);
	static final GroupMode MODE_V1 =
		new GroupMode(ParamIDV1.MODE);
	static final GroupCard CARD_V1 =
		new GroupCard(ParamIDV1.CARD);
}
