/*
 * Lists the parameter IDs of protocol V1 as package-private constants, each pairing a readable
 * name with its numeric ID, from 0x00 up to 0x3D. GroupV1, ActionV1 and TestDefinitionV1 are built
 * on these constants. toString tags each one with the protocol version so that, in text, a V1 ID
 * can be told apart from an ID of another version.
 */
package fr.brateria.models.spark.protocol.v1;

import fr.brateria.models.spark.protocol.ParamID;

public class ParamIDV1 extends ParamID {

	/*****************************************************************************
	 *  PARAMETRES
	 ****************************************************************************/
	static final ParamIDV1 PROTOCOL_VERSION = new ParamIDV1("Protocol Version", 0x00);

	/**
	 * The identity block spans 0x01 to 0x08: software, hardware and date-code fields, then the
	 * card setting.
	 */
	static final ParamIDV1 SOFT_VERSION = new ParamIDV1("Soft Version", 0x01);
	static final ParamIDV1 SOFT_REVISION = new ParamIDV1("Soft Revision", 0x02);
	static final ParamIDV1 HARD_SFCARD_MSB = new ParamIDV1("Hard SFCard MSB", 0x03);
	static final ParamIDV1 HARD_SFCARD_LSB = new ParamIDV1("Hard SFCard LSB", 0x04);
	static final ParamIDV1 HARD_REVISION = new ParamIDV1("Hard Revision", 0x05);
	static final ParamIDV1 DATE_CODE_YEAR = new ParamIDV1("Date Code Year", 0x06);
	static final ParamIDV1 DATE_CODE_WEEK = new ParamIDV1("Date Code Week", 0x07);
	static final ParamIDV1 CARD = new ParamIDV1("Card", 0x08);

	/**
	 * NFC bytes count down in name while their IDs count up, so the ID of byte n is 0x11 minus n;
	 * byte 3 gives 0x0E and byte 7 gives 0x0A.
	 */
	static final ParamIDV1 NFC_BYTE7 = new ParamIDV1("NFC Byte 7", 0x0A);
	static final ParamIDV1 NFC_BYTE6 = new ParamIDV1("NFC Byte 6", 0x0B);
	static final ParamIDV1 NFC_BYTE5 = new ParamIDV1("NFC Byte 5", 0x0C);
	static final ParamIDV1 NFC_BYTE4 = new ParamIDV1("NFC Byte 4", 0x0D);
	static final ParamIDV1 NFC_BYTE3 = new ParamIDV1("NFC Byte 3", 0x0E);
	static final ParamIDV1 NFC_BYTE2 = new ParamIDV1("NFC Byte 2", 0x0F);
	static final ParamIDV1 NFC_BYTE1 = new ParamIDV1("NFC Byte 1", 0x10);
	static final ParamIDV1 NFC_BYTE0 = new ParamIDV1("NFC Byte 0", 0x11);
	static final ParamIDV1 BATTERY = new ParamIDV1("Battery", 0x12);
	/**
	 * Every ActionV1 is built on this ID, and the actions are told apart only by their numbers, 0
	 * for Save and 1 for Cancel.
	 */
	static final ParamIDV1 ACTION = new ParamIDV1("Action", 0x13);
	static final ParamIDV1 RTC_SECOND = new ParamIDV1("RTC Second", 0x14);
	static final ParamIDV1 RTC_MINUTE = new ParamIDV1("RTC Minute", 0x15);
	static final ParamIDV1 RTC_HOUR = new ParamIDV1("RTC Hour", 0x16);
	static final ParamIDV1 RTC_DAY = new ParamIDV1("RTC Day", 0x17);
	static final ParamIDV1 RTC_WEEKDAY = new ParamIDV1("RTC Weekday", 0x18);
	static final ParamIDV1 RTC_MONTH = new ParamIDV1("RTC Month", 0x19);
	static final ParamIDV1 RTC_YEAR = new ParamIDV1("RTC Year", 0x1A);
	static final ParamIDV1 LED = new ParamIDV1("LED", 0x1B);
	/**
	 * Two-byte values sit on consecutive IDs with the MSB first, as intensity does here and the
	 * range pairs do from 0x2A.
	 */
	static final ParamIDV1 INTENSITY_MSB = new ParamIDV1("Intensity MSB", 0x1C);
	static final ParamIDV1 INTENSITY_LSB = new ParamIDV1("Intensity LSB", 0x1D);
	static final ParamIDV1 LATENCY = new ParamIDV1("Latency", 0x1E);
	static final ParamIDV1 ZONEID_BYTE1 = new ParamIDV1("ZoneID Byte 1", 0x1F);
	static final ParamIDV1 ZONEID_BYTE2 = new ParamIDV1("ZoneID Byte 2", 0x20);
	static final ParamIDV1 OPEN_HOUR = new ParamIDV1("Open Hour", 0x21);
	static final ParamIDV1 OPEN_MIN = new ParamIDV1("Open Min", 0x22);
	static final ParamIDV1 CLOSE_HOUR = new ParamIDV1("Close Hour", 0x23);
	static final ParamIDV1 CLOSE_MIN = new ParamIDV1("Close Min", 0x24);
	static final ParamIDV1 ENABLE_EMISSION = new ParamIDV1("Enable Emission", 0x25);
	static final ParamIDV1 RS485_ISTERMINAL = new ParamIDV1("RS485 IsTerminal", 0x26);
	static final ParamIDV1 RS485_STRATEGY = new ParamIDV1("RS485 Strategy", 0x27);
	static final ParamIDV1 RS485_PARAM = new ParamIDV1("RS485 Param", 0x28);
	static final ParamIDV1 MODE = new ParamIDV1("Mode", 0x29);

	/**
	 * Each range distance has an MSB and LSB pair, so distance k (0 for D30 up to 3 for D150) has
	 * its MSB at 0x2A plus 2k and its LSB one above; D80 is k = 2, giving 0x2E and 0x2F.
	 */
	static final ParamIDV1 RANGE_MSB_D30 = new ParamIDV1("Range MSB D30", 0x2A);
	static final ParamIDV1 RANGE_LSB_D30 = new ParamIDV1("Range LSB D30", 0x2B);
	static final ParamIDV1 RANGE_MSB_D50 = new ParamIDV1("Range MSB D50", 0x2C);
	static final ParamIDV1 RANGE_LSB_D50 = new ParamIDV1("Range LSB D50", 0x2D);
	static final ParamIDV1 RANGE_MSB_D80 = new ParamIDV1("Range MSB D80", 0x2E);
	static final ParamIDV1 RANGE_LSB_D80 = new ParamIDV1("Range LSB D80", 0x2F);
	static final ParamIDV1 RANGE_MSB_D150 = new ParamIDV1("Range MSB D150", 0x30);
	static final ParamIDV1 RANGE_LSB_D150 = new ParamIDV1("Range LSB D150", 0x31);
	/**
	 * Security takes one ID per distance, 0x32 for D30 through 0x35 for D150, in the same distance
	 * order as the range pairs.
	 */
	static final ParamIDV1 SECURITY_D30 = new ParamIDV1("Security D30", 0x32);
	static final ParamIDV1 SECURITY_D50 = new ParamIDV1("Security D50", 0x33);
	static final ParamIDV1 SECURITY_D80 = new ParamIDV1("Security D80", 0x34);
	static final ParamIDV1 SECURITY_D150 = new ParamIDV1("Security D150", 0x35);
	static final ParamIDV1 EEPROM_VERSION = new ParamIDV1("EEProm Version", 0x37);
	static final ParamIDV1 TEST_SOFT_VERSION = new ParamIDV1("Test Soft Version", 0x38);
	static final ParamIDV1 TEST_SOFT_REVISION = new ParamIDV1("Test Soft Revision", 0x39);
	static final ParamIDV1 TEST_DATE_DAY = new ParamIDV1("Test Date Day", 0x3A);
	static final ParamIDV1 TEST_DATE_MONTH = new ParamIDV1("Test Date Month", 0x3B);
	static final ParamIDV1 TEST_DATE_YEAR = new ParamIDV1("Test Date Year", 0x3C);
	/**
	 * All TestDefinitionV1 entries share this ID and differ only by their test number and delay.
	 */
	static final ParamIDV1 TEST = new ParamIDV1("Test Result", 0x3D);

	/**
	 * Private, so no other class can add V1 IDs; the name and numeric ID go straight to ParamID.
	 */
	private ParamIDV1(final String id, final int value) {
		super(id, value);
	}

	/**
	 * Appends the version tag to ParamID's own text, so logs and displays show which protocol an
	 * ID belongs to.
	 */
	@Override
	public String toString() {
		return super.toString() + " V1";
	}
}
