/*
 * Defines the thirteen protocol V1 tests, binding each test kind to its V1 test number and a
 * delay, all built on the shared TEST parameter ID (0x3D).
 */
package fr.brateria.models.spark.protocol.v1;

import fr.brateria.models.spark.protocol.tests.TestDefinition;
import fr.brateria.models.spark.protocol.tests.TestType;

public class TestDefinitionV1 extends TestDefinition {

	/*****************************************************************************
	 *  TESTS
	 ****************************************************************************/
	static final TestDefinitionV1 I2C_EEPROM_V1 = new TestDefinitionV1(TestType.I2C_EEPROM, 0x00, 200);
	static final TestDefinitionV1 I2C_NFC_V1 = new TestDefinitionV1(TestType.I2C_NFC, 0x01, 200);
	static final TestDefinitionV1 I2C_RTC_V1 = new TestDefinitionV1(TestType.I2C_RTC, 0x02, 200);
	static final TestDefinitionV1 RTC_INIT_V1 = new TestDefinitionV1(TestType.RTC_INIT, 0x03, 500);
	static final TestDefinitionV1 I2C_DCDC_POT_V1 = new TestDefinitionV1(TestType.I2C_DCDC_POT, 0x04, 200);
	static final TestDefinitionV1 I2C_LDO_POT_V1 = new TestDefinitionV1(TestType.I2C_LDO_POT, 0x05, 200);
	static final TestDefinitionV1 POT_CALIB_V1 = new TestDefinitionV1(TestType.POT_CALIB, 0x06, 1000);
	static final TestDefinitionV1 SECU_CALIB_V1 = new TestDefinitionV1(TestType.SECU_CALIB, 0x07, 1000);
	static final TestDefinitionV1 LED_CALIB_V1 = new TestDefinitionV1(TestType.LED_CALIB, 0x08, 15000);
	static final TestDefinitionV1 IR_D30_V1 = new TestDefinitionV1(TestType.IR_D30, 0x09, 300);
	static final TestDefinitionV1 IR_D50_V1 = new TestDefinitionV1(TestType.IR_D50, 0x0A, 300);
	static final TestDefinitionV1 IR_D80_V1 = new TestDefinitionV1(TestType.IR_D80, 0x0B, 300);
	static final TestDefinitionV1 IR_D150_V1 = new TestDefinitionV1(TestType.IR_D150, 0x0C, 300);

	/**
	 * ParamIDV1.TEST is fixed here, so a definition only chooses its kind, number and delay; the
	 * delay is a long.
	 */
	private TestDefinitionV1(final TestType type, final int number, final long delay) {
		super(ParamIDV1.TEST, type, number, delay);
	}
}
