package com.calritia.wanshen.tools;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CommaArrayTest {

	@Test
	public void trailingOrDoubledCommaKeepsTheLastPieceOnItsOwn() {
		assertEquals(Arrays.asList("3", "5"), CommaArray.getArray("3,5,", ","));
		assertEquals(Arrays.asList("3", "", "5"), CommaArray.getArray("3,,5", ","));
	}
}
