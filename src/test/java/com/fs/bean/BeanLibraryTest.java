/*
 * Checks Thai text conversion, comma split, XML escaping, decimal and date formatting, KnSQL named
 * parameters and connection errors; the parameter test needs a working DEFAULT database section.
 */
package com.fs.bean;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.dev.grm.DataManager;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class BeanLibraryTest {

	@Test
	void thaiTextConvertsBothWaysAndConvertedTextStays() {
		String unicode = "\u0e2a\u0e27\u0e31\u0e2a\u0e14\u0e35 ABC";
		String nativeText = "\u00ca\u00c7\u00d1\u00ca\u00b4\u00d5 ABC";
		assertEquals(nativeText, BeanUtility.unicodeToNative(unicode));
		assertEquals(unicode, BeanUtility.nativeToUnicode(nativeText));
		assertEquals(unicode, BeanUtility.nativeToUnicode(unicode));
		assertEquals(nativeText, BeanUtility.unicodeToNative(nativeText));
		assertNull(BeanUtility.nativeToUnicode(null));
	}

	@Test
	void splitTrimsAndPreserveXmlEscapes() {
		assertArrayEquals(new String[] { "1", "2", "x y" }, BeanUtility.split(" 1, 2 ,x y "));
		// Ampersands are escaped first, so the entities added afterwards are not escaped again.
		assertEquals("a &lt;b&gt; &amp; &quot;c&quot;", BeanUtility.preserveXML("a <b> & \"c\""));
	}

	@Test
	void formatsRoundHalfUp() {
		BeanFormat format = new BeanFormat();
		// 1234.565 at two places rounds half up to 1234.57, with a grouping comma.
		assertEquals("1,234.57", format.formatDecimal(new BigDecimal("1234.565"), 2));
		assertEquals("0012", format.formatDecimal(new BigDecimal("12"), "0000"));
		assertEquals("2026/05/06", format.formatDate(java.sql.Date.valueOf("2026-05-06"), "yyyy/MM/dd"));
	}

	@Test
	void namedParametersAreBoundAndUnsetOnesRefused() throws Exception {
		try (Connection connection = DataManager.getNewConnection("DEFAULT", false)) {
			KnSQL sql = new KnSQL();
			// The quoted '?b' is not a parameter, because parse ignores text inside single quotes.
			sql.append("select x from (values (1, 'a'), (2, '?b'), (3, 'c')) t(x, y) ");
			sql.append("where x >= ?low and y <> ?skip order by x");
			// The clone gets its own map before any value is set, so values set on sql never reach
			// copy, and copy fails on the unset skip.
			KnSQL copy = sql.clone();
			sql.setParameter("low", 2);
			sql.setParameter("skip", "c");
			ResultSet rs = sql.executeQuery(connection);
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			// x >= 2 drops row 1 and y <> 'c' drops row 3, which leaves only row 2.
			assertFalse(rs.next());
			copy.setParameter("low", 1);
			assertThrows(SQLException.class, () -> copy.executeQuery(connection));
		}
	}

	@Test
	void sectionWithoutDriverIsRefused() {
		// A section with no driver key fails, and the message names the section.
		SQLException ex = assertThrows(SQLException.class, () -> DataManager.getNewConnection("NOSUCH", false));
		assertTrue(ex.getMessage().contains("Driver name is not specified (NOSUCH)"));
	}
}
