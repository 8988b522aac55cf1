/*
 * Tests the Excel report beans against a real table that is built once for the class. XML
 * fragments are parsed into element, column, figure and field beans, and a one-name Parameter stub
 * binds their queries. Values are then read back after the queries run. The row and figure tests
 * share the static connection, so they need the table in place before they run; the arithmetic,
 * formatting and token tests use no database.
 */
package com.fs.dev.jrr.excel;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.dev.grm.DataManager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ExcelBeansTest {

	static Connection connection;

	@BeforeAll
	static void table() throws Exception {
		// The connection stays open for the whole class and serves every query below.
		connection = DataManager.getNewConnection("DEFAULT", false);
		try (Statement stmt = connection.createStatement()) {
			// Dropping the table first lets the class rerun against the same database and always
			// start from exactly three rows.
			stmt.execute("drop table if exists fs_test_sales");
			stmt.execute("create table fs_test_sales(code varchar(10), amount decimal(10,2), qty decimal(5,0), sold date)");
			stmt.execute("insert into fs_test_sales values('A1', 10.25, 3, '2026-01-31'), ('A2', 4, 2, '2026-02-01'), ('B1', 7, 1, '2026-03-01')");
		}
	}

	static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")))
				.getDocumentElement();
	}

	/**
	 * Answers only for its one name and gives null for any other name it is asked for.
	 */
	static Parameter parameter(String name, Object value) {
		return new Parameter() {
			public String[] getParameterNames() {
				return new String[] { name };
			}

			public Object getParamByName(String param) {
				return name.equals(param) ? value : null;
			}
		};
	}

	@Test
	void elementBindsItsParameterAndRowsGiveTypedFormattedValues() throws Exception {
		// The two sql elements form one statement whose ?prefix placeholder is bound by obtain.
		// The amount fieldset with operator * and the qty fieldset give each row's value as their
		// product.
		ElementBean element = new ElementBean(parse("<element collected=\"false\"><query><sql>select * from fs_test_sales</sql>"
				+ "<sql>where code like ?prefix order by code</sql></query><rows>"
				+ "<col id=\"1\" name=\"code\"/><col id=\"2\" name=\"sold\" type=\"date\" format=\"dd/MM/yyyy\"/>"
				+ "<fieldset name=\"amount\" type=\"decimal\" operator=\"*\"/><fieldset name=\"qty\" type=\"decimal\"/></rows>"
				+ "<summary><col id=\"1\">Total</col>\n<col id=\"2\">\n  <value>Sum</value>\n</col></summary></element>"));
		assertFalse(element.isCollected());
		// The prefix A% matches A1 and A2 but not B1, which is why the cursor runs out after two
		// rows.
		element.obtain(parameter("prefix", "A%"));
		ResultSet rs = element.sql.executeQuery(connection);
		// The query orders by code, so the first row is A1.
		assertTrue(rs.next());
		// The rows bean and each col read the current row; sold comes out as text in the
		// dd/MM/yyyy pattern its col declares.
		element.rows.fetchResult(rs);
		ColBean code = (ColBean) element.rows.elements().get(1);
		ColBean sold = (ColBean) element.rows.elements().get(2);
		code.fetchResult(rs);
		sold.fetchResult(rs);
		assertEquals("A1", code.getValue());
		assertEquals("31/01/2026", sold.getValue());
		// 10.25 times 3 is 30.75. The second row gives 4.00 times 2, and BigDecimal.equals also
		// checks scale, so the expected value must be written as 8.00.
		assertEquals(new BigDecimal("30.75"), element.rows.getValue());
		assertTrue(rs.next());
		element.rows.fetchResult(rs);
		assertEquals(new BigDecimal("8.00"), element.rows.getValue());
		assertFalse(rs.next());
		// The summary cols hold fixed text; the second has whitespace and a nested value element
		// and must still read as the bare word.
		assertEquals("Total", ((ColBean) element.summary.elements().get(1)).getValue());
		assertEquals("Sum", ((ColBean) element.summary.elements().get(2)).getValue());
	}

	@Test
	void columnArithmeticFollowsEachOperator() {
		ColsBean cols = new ColsBean();
		// With decimal 2, + and subtract give 7 and -1, and 3 divided by 4 gives 0.75. A null
		// operator hands back the first operand unchanged.
		cols.decimal = 2;
		assertEquals(new BigDecimal("7"), cols.operation("+", new BigDecimal("3"), new BigDecimal("4")));
		assertEquals(new BigDecimal("-1"), cols.operation("subtract", new BigDecimal("3"), new BigDecimal("4")));
		assertEquals(new BigDecimal("0.75"), cols.operation("/", new BigDecimal("3"), new BigDecimal("4")));
		assertEquals(new BigDecimal("3"), cols.operation(null, new BigDecimal("3"), null));
	}

	@Test
	void decimalsAreFormattedByPatternOrScale() throws Exception {
		// decimal 1 rounds 1234.56 to 1234.6 and adds grouping. Once format is set, the pattern
		// 0.000 wins over the scale and drops the grouping.
		ColBean col = new ColBean(parse("<col name=\"amount\" type=\"decimal\" decimal=\"1\"/>"));
		col.setValue(new BigDecimal("1234.56"));
		assertEquals("1,234.6", col.getData());
		col.format = "0.000";
		assertEquals("1234.560", col.getData());
	}

	@Test
	void figureColumnQueriesItsValueWithTheParameter() throws Exception {
		// The columns are looked up below by their id attributes 7 and 8, not by position, and the
		// single region is expected as the only list.
		FigureBean figure = new FigureBean(parse("<figure skipRows=\"2\"><column id=\"7\"><query type=\"decimal\">"
				+ "<sql>select sum(amount * qty) from fs_test_sales where code like ?prefix</sql></query></column>"
				+ "<column id=\"8\"><query type=\"date\" format=\"yyyy-MM\"><sql>select max(sold) from fs_test_sales</sql></query></column>"
				+ "<region id=\"1\" border=\"true\"/></figure>"));
		assertEquals(2, figure.getSkipRows());
		assertEquals(1, figure.lists().size());
		ColumnBean total = (ColumnBean) figure.elements().get(7);
		// The copy is cloned before any parameter is bound, so it can take a different prefix
		// later.
		ColumnBean copy = (ColumnBean) total.clone();
		total.obtain(parameter("prefix", "A%"));
		List<Statement> opened = new ArrayList<Statement>();
		// The proxy forwards each call to the shared connection and records every Statement it
		// returns, so the test can check that query closes its statement.
		total.query((Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			Object result = method.invoke(connection, args);
			if (result instanceof Statement)
				opened.add((Statement) result);
			return result;
		}));
		assertTrue(opened.get(0).isClosed());
		// For A%, 10.25 times 3 plus 4 times 2 is 38.75; compareTo ignores any difference in
		// scale.
		assertEquals(0, new BigDecimal("38.75").compareTo((BigDecimal) total.getValue()));
		copy.obtain(parameter("prefix", "B%"));
		copy.query(connection);
		// For B% the only row gives 7 times 1.
		assertEquals(0, new BigDecimal("7").compareTo((BigDecimal) copy.getValue()));
		ColumnBean last = (ColumnBean) figure.elements().get(8);
		last.query(connection);
		// The latest sold date, formatted by yyyy-MM, keeps only year and month.
		assertEquals("2026-03", last.getValue());
	}

	@Test
	void fieldTokensBecomeHeaderAndFooterCodes() throws Exception {
		FieldBean field = new FieldBean(parse("<field><left>Page #page of #numpages</left><right>#date</right></field>"));
		// #page and #numpages become the footer codes, #date becomes the header code, and a
		// doubled ## escapes to a single #. The cast null only selects the overload.
		assertEquals("Page " + HSSFFooter.page() + " of " + HSSFFooter.numPages(), field.token(field.left, (HSSFFooter) null));
		assertEquals(HSSFHeader.date(), field.token(field.right, (HSSFHeader) null));
		assertEquals("#x", field.token("##x", (HSSFHeader) null));
	}
}
