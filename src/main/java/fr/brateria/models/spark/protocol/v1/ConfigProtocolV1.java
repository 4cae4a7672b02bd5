/*
 * Builds the protocol V1 configuration: passes version number 1 to ConfigProtocol, then fills the
 * inherited groups, actions and tests collections with the V1 constants from GroupV1, ActionV1 and
 * TestDefinitionV1. Because the constructor is private, init() is the only way to run it, and it
 * keeps no reference to the new object, so its lasting effect is whatever the ConfigProtocol
 * constructor and these add calls leave behind.
 */
package fr.brateria.models.spark.protocol.v1;

import fr.brateria.models.spark.protocol.ConfigProtocol;

/**
 * ConfigProtocolV1
 * Classe permettant de déclarer toutes les valeurs propres à la version V1
 * du protocole Spark.
 */
public class ConfigProtocolV1 extends ConfigProtocol {

	static public void init() {
		new ConfigProtocolV1();
	}

	/**
	 * super(1) runs before any add, so the inherited collections must already exist by then; the
	 * first reference to GroupV1, ActionV1 or TestDefinitionV1 here loads that class and builds
	 * its constants, and entries are added in the order written.
	 */
	private ConfigProtocolV1() {
		super(1);

		// Groups
		groups.add(GroupV1.SOFT_VERSION_V1);
		groups.add(GroupV1.HARD_VERSION_V1);
		groups.add(GroupV1.DATE_CODE_V1);
		groups.add(GroupV1.NFC_V1);
		groups.add(GroupV1.RTC_V1);
		groups.add(GroupV1.LED_V1);
		groups.add(GroupV1.INTENSITY_V1);
		groups.add(GroupV1.LATENCY_V1);
		groups.add(GroupV1.ZONE_ID_V1);
		groups.add(GroupV1.OPENING_TIME_V1);
		groups.add(GroupV1.CLOSING_TIME_V1);
		groups.add(GroupV1.EMISSION_V1);
		groups.add(GroupV1.RS485_TERMINAL_V1);
		groups.add(GroupV1.RS485_STRATEGY_V1);
		groups.add(GroupV1.RS485_PARAM_V1);
		groups.add(GroupV1.TEST_DATE_V1);
		groups.add(GroupV1.MODE_V1);
		groups.add(GroupV1.CARD_V1);

		// Actions
		actions.add(ActionV1.SAVE_V1);
		actions.add(ActionV1.CANCEL_V1);

		// Tests
		tests.add(TestDefinitionV1.I2C_EEPROM_V1);
		tests.add(TestDefinitionV1.I2C_NFC_V1);
		tests.add(TestDefinitionV1.I2C_RTC_V1);
		tests.add(TestDefinitionV1.RTC_INIT_V1);
		tests.add(TestDefinitionV1.I2C_DCDC_POT_V1);
		tests.add(TestDefinitionV1.I2C_LDO_POT_V1);
		tests.add(TestDefinitionV1.POT_CALIB_V1);
		tests.add(TestDefinitionV1.SECU_CALIB_V1);
		tests.add(TestDefinitionV1.LED_CALIB_V1);
		tests.add(TestDefinitionV1.IR_D30_V1);
		tests.add(TestDefinitionV1.IR_D50_V1);
		tests.add(TestDefinitionV1.IR_D80_V1);
		tests.add(TestDefinitionV1.IR_D150_V1);
	}
}
