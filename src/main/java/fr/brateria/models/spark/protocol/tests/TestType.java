/*
 * Lists the fixed set of test kinds as shared constants, each wrapping a label string through
 * Type; TestDefinitionV1 pairs each kind with a test number and a delay for protocol V1.
 */
package fr.brateria.models.spark.protocol.tests;

import fr.brateria.models.spark.protocol.Type;

public class TestType extends Type {

	/*****************************************************************************
	 *  TEST TYPES
	 ****************************************************************************/
	public static final TestType I2C_EEPROM = new TestType("I2C EEProm");
	public static final TestType I2C_NFC = new TestType("I2C NFC");
	public static final TestType I2C_RTC = new TestType("I2C RTC");
	public static final TestType RTC_INIT = new TestType("RTC Init");
	public static final TestType I2C_DCDC_POT = new TestType("I2C DCDC Pot");
	public static final TestType I2C_LDO_POT = new TestType("I2C LDO Pot");
	public static final TestType POT_CALIB = new TestType("Pot Calib");
	public static final TestType SECU_CALIB = new TestType("Secu Calib");
	public static final TestType LED_CALIB = new TestType("LED Calib");
	public static final TestType IR_D30 = new TestType("IR D30");
	public static final TestType IR_D50 = new TestType("IR D50");
	public static final TestType IR_D80 = new TestType("IR D80");
	public static final TestType IR_D150 = new TestType("IR D150");

	/**
	 * Private, so the thirteen constants above are the only TestType instances and two references
	 * to the same kind are always the same object.
	 */
	private TestType(final String hmiText) {
		super(hmiText);
	}
}
