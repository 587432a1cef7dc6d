/*
 * Checks three conversions: repairing text, mapping SQL Server type names to class names, and
 * turning a byte array into a string.
 */
package calbevex.phamhongtam.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertTest {

	@Test
	public void toUTF8RepairsTextReadAsLatin1() {
		assertEquals("\u00e9", Convert.toUTF8("\u00c3\u00a9"));
	}

	@Test
	public void toTypeMapsSqlServerNamesThroughTheBundle() {
		assertEquals("java.lang.Integer", Convert.toType("int"));
		// A type with no mapping is expected to give "java.lang.Null".
		assertEquals("java.lang.Null", Convert.toType("geometry"));
	}

	@Test
	public void escapeTypeStringKeepsEachByteOfAnArray() {
		// The byte 0xff becomes the character with the same value.
		assertEquals("a\u00ff", Convert.escapeTypeString(new byte[] { 'a', (byte) 0xff }));
	}
}
