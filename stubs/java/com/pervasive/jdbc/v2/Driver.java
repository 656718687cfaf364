/*
 * Stand-in for the Pervasive JDBC driver of the accounting server: jdbc:pervasive://host/NAME opens
 * the SQLite file NAME.db in the folder of system property pervasive.data (default ./pervasive),
 * creating it from schema.sql and the seed NAME.sql beside this class when missing.
 */
package com.pervasive.jdbc.v2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {
	private static final String PREFIX = "jdbc:pervasive://";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String rest = url.substring(PREFIX.length());
		String name = rest.contains("/") ? rest.substring(rest.indexOf('/') + 1) : "";
		if (name.isEmpty()) {
			throw new SQLException("No database name in " + url);
		}
		File db = new File(System.getProperty("pervasive.data", "pervasive"), name + ".db");
		if (db.exists()) {
			return DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
		}
		String seed;
		try (InputStream in = Driver.class.getResourceAsStream(name + ".sql");
				InputStream schema = Driver.class.getResourceAsStream("schema.sql")) {
			if (in == null) {
				throw new SQLException("Database " + name + " not found");
			}
			seed = new String(schema.readAllBytes(), StandardCharsets.UTF_8) + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new SQLException("Cannot read the seed of " + name, e);
		}
		db.getAbsoluteFile().getParentFile().mkdirs();
		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
		try (Statement st = conn.createStatement()) {
			// SQLite runs every statement of the script in one call
			st.executeUpdate(seed);
		} catch (SQLException e) {
			// a half-made database is removed, so the next connection seeds it again
			conn.close();
			db.delete();
			throw e;
		}
		return conn;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 2;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
