package com.fs.bean.misc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * SQL text with named parameters written as <code>?name</code>; each is bound as a
 * JDBC parameter with the value given by setParameter.
 */
public class KnSQL implements Cloneable, Serializable {

	private StringBuffer sql = new StringBuffer();

	private HashMap<String, Object> parameters = new HashMap<String, Object>();

	public KnSQL() {
	}

	public KnSQL append(String text) {
		sql.append(text);
		return this;
	}

	@Override
	public KnSQL clone() {
		try {
			// Copies the text and the parameter map, so values set on the clone never reach this
			// instance. The values themselves are shared.
			KnSQL result = (KnSQL) super.clone();
			result.sql = new StringBuffer(sql);
			result.parameters = new HashMap<String, Object>(parameters);
			return result;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	/**
	 * Replace each <code>?name</code> outside quotes by a JDBC marker, appending the
	 * names in order to the list.
	 */
	protected String parse(Vector<String> names) {
		StringBuilder result = new StringBuilder();
		String text = sql.toString();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A doubled quote toggles twice, so text inside 'it''s ?x' stays literal.
			if (c == '\'') {
				quoted = !quoted;
			}
			if (c == '?' && !quoted) {
				int end = i + 1;
				while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) {
					end++;
				}
				// A '?' not followed by an identifier character adds an empty name. A name used
				// twice is added once per occurrence.
				names.add(text.substring(i + 1, end));
				// Skips the name. The '?' itself is still appended below, leaving a plain JDBC
				// marker.
				i = end - 1;
			}
			result.append(c);
		}
		return result.toString();
	}

	public ResultSet executeQuery(Connection connection) throws Exception {
		Vector<String> names = new Vector<String>();
		PreparedStatement statement = connection.prepareStatement(parse(names));
		try {
			for (int i = 0; i < names.size(); i++) {
				// containsKey, not a null check: a parameter set to null is bound as null, while
				// one never set is refused.
				if (!parameters.containsKey(names.get(i))) {
					throw new java.sql.SQLException("Parameter not set : " + names.get(i));
				}
				statement.setObject(i + 1, parameters.get(names.get(i)));
			}
			// closing the result set closes the statement too
			statement.closeOnCompletion();
			return statement.executeQuery();
		} catch (Exception ex) {
			statement.close();
			throw ex;
		}
	}
}
