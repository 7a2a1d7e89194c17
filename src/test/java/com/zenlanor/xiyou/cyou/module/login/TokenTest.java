/*
 * Checks how BikeUtils.parseBikeCode reads a user id from a token, and how RadixUtils converts
 * between radices and refuses digits that a radix cannot hold.
 */
package com.zenlanor.xiyou.cyou.module.login;

import com.zenlanor.xiyou.cyou.common.util.RadixUtils;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The login token carries the user id in radix 62 before '|'. */
public class TokenTest {

	@Test
	public void theUserIdIsReadFromTheTokensRadix62Head() {
		assertEquals("10001", BikeUtils.parseBikeCode("2Bj|I77ViUh8Rw1ehOaFE0gEpT8E"));
		// A token with no '|' gives null, as do one whose part before '|' is empty and a null
		// token.
		assertNull(BikeUtils.parseBikeCode("2Bj"));
		assertNull(BikeUtils.parseBikeCode("|2Bj"));
		assertNull(BikeUtils.parseBikeCode(null));
	}

	@Test
	public void radixConversionRoundTripsAndRefusesForeignDigits() {
		assertEquals("2Bj", RadixUtils.convert("10001", 10, 62));
		assertEquals("0", RadixUtils.convert("0", 62, 10));
		try {
			RadixUtils.toDecimal("2b", 10);
			throw new AssertionError("accepted a digit beyond the radix");
		} catch (NumberFormatException expected) {
		}
	}
}
