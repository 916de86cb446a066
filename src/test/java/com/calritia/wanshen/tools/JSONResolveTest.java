package com.calritia.wanshen.tools;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONResolveTest {

	private static final String[] SERVER = { "id", "name" };
	private static final String[] KEYS = { "uid", "uname" };

	@Test
	public void mapsServerFieldsToKeys() {
		JSONResolve resolve = new JSONResolve("[{\"id\":\"7\",\"name\":\"张三\"}]", SERVER, KEYS);
		List<Map<String, Object>> rows = resolve.getlistItems();
		assertEquals(1, rows.size());
		assertEquals("7", rows.get(0).get("uid"));
		assertEquals("张三", rows.get(0).get("uname"));
	}

	@Test
	public void rowMissingAFieldEndsTheParseAndKeepsRowsBefore() {
		String json = "[{\"id\":\"1\",\"name\":\"a\"},{\"id\":\"2\"},{\"id\":\"3\",\"name\":\"c\"}]";
		JSONResolve resolve = new JSONResolve(json, SERVER, KEYS);
		List<Map<String, Object>> rows = resolve.getlistItems();
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).get("uid"));
		assertEquals(1, resolve.numberofadd());
	}

	@Test
	public void numberofaddCountsOnlyThisCallsRows() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 5; i++) {
			list.add(new HashMap<String, Object>());
		}
		JSONResolve resolve = new JSONResolve("[{\"id\":\"1\",\"name\":\"a\"},{\"id\":\"2\",\"name\":\"b\"}]",
				SERVER, KEYS, list);
		assertEquals(7, resolve.getlistItems().size());
		assertEquals(2, resolve.numberofadd());
	}

	@Test
	public void textThatIsNotAnArrayAddsNothing() {
		JSONResolve resolve = new JSONResolve("{\"code\":\"001\"}", SERVER, KEYS);
		assertEquals(0, resolve.getlistItems().size());
		assertEquals(0, resolve.numberofadd());
	}
}
