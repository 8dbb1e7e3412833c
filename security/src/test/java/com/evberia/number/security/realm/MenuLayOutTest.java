/*
 * Runs MenuLayOut.main with standard output captured and checks that it prints the sample layout
 * as indented JSON: two navigation menus, a known left menu label, and no null anywhere.
 */
package com.evberia.number.security.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class MenuLayOutTest {

	@Test
	public void mainPrintsTheSampleLayoutAsIndentedJson() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			MenuLayOut.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		JsonNode layout = new ObjectMapper().readTree(text);
		// Two-space indentation with spaces around the colon is how Jackson's default pretty
		// printer writes, so compact output fails here.
		assertTrue(text.contains("\n  \"navMenu\" : ["));
		assertEquals(2, layout.get("navMenu").size());
		assertEquals("测试12", layout.get("leftMenu").get("main01").get(1).get("label").asText());
		// No null text anywhere means empty fields are left out rather than written as null.
		assertFalse(text.contains("null"));
	}
}
