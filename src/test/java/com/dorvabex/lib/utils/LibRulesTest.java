/*
 * Pins the input rules of RexUtils and the MD5 output format of EncryptionUtils with fixed
 * examples.
 */
package com.dorvabex.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that login, the plate and ID checks and request signing rest on. */
public class LibRulesTest {

	@Test
	public void phoneNumbers() {
		assertTrue(RexUtils.isPhoneNum("13800000001"));
		// Ten digits fail where eleven pass, and null is rejected rather than thrown on.
		assertFalse(RexUtils.isPhoneNum("1380000000"));
		assertFalse(RexUtils.isPhoneNum(null));
	}

	@Test
	public void plates() {
		assertTrue(RexUtils.isCarNumber("沪ab123c"));
		// The seven-character plate passes even with lowercase letters, and the six-character one
		// fails.
		assertFalse(RexUtils.isCarNumber("沪A1234"));
	}

	@Test
	public void idCards() {
		// The 18-character form ending in X and the 15-digit form both pass, while 16 digits fail.
		assertTrue(RexUtils.isIdCard("11010119900307123X"));
		assertTrue(RexUtils.isIdCard("110101900307123"));
		assertFalse(RexUtils.isIdCard("1101011990030712"));
		assertFalse(RexUtils.isIdCard(null));
	}

	@Test
	public void md5IsLowerHexOfUtf8() {
		// Expects 32 lowercase hex digits taken over the UTF-8 bytes of the text.
		assertEquals("7094b0e116afa56ef2b6a0c29b956587", EncryptionUtils.getMD5("司机"));
	}
}
