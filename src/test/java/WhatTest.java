/*
 * Captures standard output around What.main and checks that it prints exactly three lines, each
 * beginning with @(#).
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class WhatTest {

	@Test
	void printsTheBuildIdentification() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			What.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Split drops trailing empty strings, so a final line break does not count as a fourth
		// line.
		String[] lines = printed.toString().split("\\R");
		assertEquals(3, lines.length);
		for (String line : lines) {
			assertTrue(line.startsWith("@(#)"), line);
		}
	}
}
