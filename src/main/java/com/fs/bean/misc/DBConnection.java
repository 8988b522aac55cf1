/*
 * Hands out one shared JDBC connection per config section, built from that section's DRIVER, URL,
 * USER and PASSWORD settings in GlobalVariable and wrapped in a ConnectionAdapter. The pool keeps
 * each adapter until its wrapped connection reports closed, and then a new one replaces it. The
 * method is synchronized, so two callers can't both open a connection for the same section.
 */
package com.fs.bean.misc;

import com.fs.bean.util.GlobalVariable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Connections configured by section in the xml config file, one shared connection per section.
 */
public class DBConnection {

	private static HashMap<String, ConnectionAdapter> pool = new HashMap<String, ConnectionAdapter>();

	private DBConnection() {
	}

	public static synchronized Connection getConnection(String section) throws Exception {
		// A null or empty section gives the prefix "", so both share one pool entry and read plain
		// DRIVER, URL; section "sales" reads sales_DRIVER, sales_URL.
		String prefix = (section != null && section.length() > 0) ? (section + "_") : "";
		ConnectionAdapter adapter = pool.get(prefix);
		// The wrapped connection is checked, not the adapter; a closed one falls through, and its
		// entry is overwritten below.
		if (adapter != null && !adapter.getConnection().isClosed()) {
			return adapter;
		}
		String driver = (String) GlobalVariable.getVariable(prefix + "DRIVER");
		String url = (String) GlobalVariable.getVariable(prefix + "URL");
		if (driver == null || url == null) {
			throw new SQLException("Driver or URL is not specified (" + section + ")");
		}
		// Loading the driver class lets it register itself with DriverManager before the connect
		// call.
		Class.forName(driver);
		Properties p = new Properties();
		p.put("driver", driver);
		p.put("url", url);
		String user = (String) GlobalVariable.getVariable(prefix + "USER");
		if (user != null) {
			p.put("user", user);
		}
		// The user may be null; the password goes only to DriverManager and is not put into the
		// properties handed to the adapter.
		adapter = new ConnectionAdapter(DriverManager.getConnection(url, user,
				(String) GlobalVariable.getVariable(prefix + "PASSWORD")), section, p);
		adapter.setRelease(true);
		pool.put(prefix, adapter);
		return adapter;
	}
}
