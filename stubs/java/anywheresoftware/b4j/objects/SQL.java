/*
 * Stand-in for the B4J SQL library: a JDBC connection (any driver, or an SQLite file) with queries,
 * statements, transactions and a result-set wrapper read by column name in any case.
 */
package anywheresoftware.b4j.objects;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL extends AbsObjectWrapper<Connection> {
	/** Loads the driver class and opens the connection to the URL. */
	public void Initialize(String driverClass, String url) throws ClassNotFoundException, SQLException {
		Class.forName(driverClass);
		setObject(DriverManager.getConnection(url));
	}

	/** Opens the SQLite database dir/name; without createIfNeeded a missing file is an error. */
	public void InitializeSQLite(String dir, String name, boolean createIfNeeded) throws SQLException {
		java.io.File file = new java.io.File(dir, name);
		if (!createIfNeeded && !file.exists()) {
			throw new SQLException("Database file not found: " + file);
		}
		setObject(DriverManager.getConnection("jdbc:sqlite:" + file.getPath()));
	}

	public ResultSetWrapper ExecQuery(String sql) throws SQLException {
		Statement st = getObject().createStatement();
		return ResultSetWrapper.of(st.executeQuery(sql));
	}

	public ResultSetWrapper ExecQuery2(String sql, List params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		return ResultSetWrapper.of(ps.executeQuery());
	}

	/** Runs a statement; one that returns rows (such as a PRAGMA) is run too and its rows dropped. */
	public void ExecNonQuery(String sql) throws SQLException {
		try (Statement st = getObject().createStatement()) {
			st.execute(sql);
		}
	}

	public void ExecNonQuery2(String sql, List params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params)) {
			ps.execute();
		}
	}

	private PreparedStatement prepare(String sql, List params) throws SQLException {
		PreparedStatement ps = getObject().prepareStatement(sql);
		for (int i = 0; i < params.getSize(); i++) {
			ps.setObject(i + 1, params.Get(i));
		}
		return ps;
	}

	/** Starts a transaction; when one is already open it simply goes on. */
	public void BeginTransaction() throws SQLException {
		getObject().setAutoCommit(false);
	}

	public void TransactionSuccessful() throws SQLException {
		getObject().commit();
		getObject().setAutoCommit(true);
	}

	public void Rollback() throws SQLException {
		getObject().rollback();
		getObject().setAutoCommit(true);
	}

	public void Close() throws SQLException {
		getObject().close();
	}

	/** A query result, read row by row; column names match in any case. */
	public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
		private final HashMap<String, Integer> columns = new HashMap<>();
		private Statement statement;

		static ResultSetWrapper of(ResultSet rs) throws SQLException {
			ResultSetWrapper w = new ResultSetWrapper();
			w.setObject(rs);
			w.statement = rs.getStatement();
			ResultSetMetaData md = rs.getMetaData();
			// filled from the last column back, so of two equal names the first one wins
			for (int i = md.getColumnCount(); i >= 1; i--) {
				w.columns.put(md.getColumnLabel(i).toLowerCase(), i);
			}
			return w;
		}

		private int column(String name) throws SQLException {
			Integer index = columns.get(name.toLowerCase());
			return index != null ? index : getObject().findColumn(name);
		}

		public boolean NextRow() throws SQLException {
			return getObject().next();
		}

		/** The value as text, null for SQL NULL. */
		public String GetString(String col) throws SQLException {
			return getObject().getString(column(col));
		}

		public int GetInt(String col) throws SQLException {
			return getObject().getInt(column(col));
		}

		public Long GetLong(String col) throws SQLException {
			return getObject().getLong(column(col));
		}

		public Double GetDouble(String col) throws SQLException {
			return getObject().getDouble(column(col));
		}

		/** Closes the result and its statement; closing again does nothing. */
		public void Close() throws SQLException {
			if (getObject() != null) {
				getObject().close();
				statement.close();
			}
		}
	}
}
