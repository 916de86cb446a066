package com.calritia.wanshen.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void parsesSuccess() {
		PayResult r = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"A1\"&success=\"true\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("out_trade_no=\"A1\"&success=\"true\"", r.getResult());
	}

	@Test
	public void parsesCancel() {
		PayResult r = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
		assertEquals("6001", r.getResultStatus());
		assertEquals("", r.getResult());
	}
}
