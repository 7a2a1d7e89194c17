/*
 * Checks how BluetoothLockManager turns a lock voltage into a battery percentage, using a table
 * that maps voltage strings to percent strings.
 */
package com.zenlanor.xiyou.cyou.module.bluetooth;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class BatteryPercentTest {

	@Test
	public void lockVoltageIsReadAgainstTheServersTable() {
		Map<String, String> table = new LinkedHashMap<>();
		table.put("3.3", "0");
		table.put("3.5", "20");
		table.put("3.7", "50");
		table.put("3.9", "80");
		table.put("4.1", "100");
		BluetoothLockManager manager = new BluetoothLockManager(null, null);
		// 3.6 V sits halfway between the 3.5 and 3.7 entries, and 35 sits halfway between their 20
		// and 50.
		assertEquals(35f, manager.calculateBatteryPercent(table, 3.6f), 0.01f);
		// A voltage below the first entry gives 0 and one above the last gives 100; an empty table
		// gives 0.
		assertEquals(0f, manager.calculateBatteryPercent(table, 3.2f), 0.01f);
		assertEquals(100f, manager.calculateBatteryPercent(table, 4.2f), 0.01f);
		assertEquals(0f, manager.calculateBatteryPercent(new LinkedHashMap<String, String>(), 3.6f), 0.01f);
	}
}
