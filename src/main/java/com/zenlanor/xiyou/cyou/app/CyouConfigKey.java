/*
 * ConfigUtil preference keys whose stored name is the constant name, so renaming one loses saved
 * values.
 */
package com.zenlanor.xiyou.cyou.app;

import com.zenlanor.xiyou.cyou.common.util.ConfigUtil;

public enum CyouConfigKey implements ConfigUtil.ConfigKey {
	FirstLaunch, ApiENV, CustomENVHost, CurrentOrderId, ClickedNotification, NewActivityIds, DepositPaid, CurrentCity;

	@Override
	public String getName() {
		return name();
	}
}
