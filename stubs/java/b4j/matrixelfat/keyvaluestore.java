/*
 * Stand-in for the KeyValueStore library class: keys and values in one SQLite file, values
 * Java-serialized and, when stored encrypted, sealed with AES-GCM under a password-derived key.
 */
package b4j.matrixelfat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import anywheresoftware.b4a.BA;

public class keyvaluestore {
	private static final int SALT = 16;
	private static final int IV = 12;
	private Connection connection;

	/**
	 * Opens the store file, creating it when missing or empty; a file that is not such a store
	 * leaves the store not initialized.
	 */
	public String _initialize(BA ba, String dir, String file) throws SQLException {
		if (connection != null) {
			connection.close();
			connection = null;
		}
		java.io.File path = new java.io.File(dir, file);
		boolean fresh = !path.exists() || path.length() == 0;
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + path.getPath());
		try (Statement s = c.createStatement()) {
			if (fresh) {
				s.execute("CREATE TABLE main (key TEXT PRIMARY KEY, value BLOB)");
			} else if (!s.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'main'").next()) {
				c.close();
				return "";
			}
		} catch (SQLException e) {
			c.close();
			return "";
		}
		connection = c;
		return "";
	}

	public boolean IsInitialized() {
		return connection != null;
	}

	/** Stores the value serialized and encrypted as salt + iv + data. */
	public String _putencrypted(String key, Object value, String password) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// This stub uses Java serialization, where KeyValueStore uses B4XSerializator, so only
			// Serializable values can be stored and the bytes differ from the library's.
			out.writeObject(value);
		}
		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[SALT];
		byte[] iv = new byte[IV];
		random.nextBytes(salt);
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, secret(password, salt), new GCMParameterSpec(128, iv));
		byte[] sealed = cipher.doFinal(bytes.toByteArray());
		byte[] stored = new byte[SALT + IV + sealed.length];
		System.arraycopy(salt, 0, stored, 0, SALT);
		System.arraycopy(iv, 0, stored, SALT, IV);
		System.arraycopy(sealed, 0, stored, SALT + IV, sealed.length);
		try (PreparedStatement p = connection.prepareStatement("INSERT OR REPLACE INTO main (key, value) VALUES (?, ?)")) {
			p.setString(1, key);
			p.setBytes(2, stored);
			p.executeUpdate();
		}
		return "";
	}

	/** The stored value, or null when the key is missing or the password does not open it. */
	public Object _getencrypted(String key, String password) throws Exception {
		byte[] stored;
		try (PreparedStatement p = connection.prepareStatement("SELECT value FROM main WHERE key = ?")) {
			p.setString(1, key);
			ResultSet rs = p.executeQuery();
			if (!rs.next()) {
				return null;
			}
			stored = rs.getBytes(1);
		}
		byte[] plain;
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secret(password, Arrays.copyOfRange(stored, 0, SALT)),
					new GCMParameterSpec(128, stored, SALT, IV));
			plain = cipher.doFinal(stored, SALT + IV, stored.length - SALT - IV);
		} catch (GeneralSecurityException e) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(plain))) {
			return in.readObject();
		}
	}

	private static SecretKeySpec secret(String password, byte[] salt) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		return new SecretKeySpec(key, "AES");
	}
}
