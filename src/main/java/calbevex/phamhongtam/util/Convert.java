/*
 * Translates between Java values, the SqlType enum, JDBC java.sql.Types codes and SQL Server
 * column type names, and re-decodes mis-encoded text. toType(Object) classifies a runtime value as
 * a SqlType, and toType(SqlType) turns that into an integer JDBC code, so the two chain from a
 * value to a code. toType(String) reads SQL Server type names from the bundle that
 * PropertiesBundle caches, so its matches depend on that bundle's entries. The methods keep no
 * state of their own.
 */
package calbevex.phamhongtam.util;

import calbevex.phamhongtam.sql.SqlType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.sql.Types;

public class Convert {

	/**
	 * Re-decodes a string whose characters each hold one byte of UTF-8 text. For example, "Ã©"
	 * gives bytes C3 A9 under ISO-8859-1, which decode as UTF-8 to "é". A null or empty input is
	 * returned as it is.
	 */
	public static String toUTF8(String isoString) {
		String utf8String = null;
		if (isoString != null && !isoString.equals(""))
			try {
				byte[] stringBytesISO = isoString.getBytes("ISO-8859-1");
				utf8String = new String(stringBytesISO, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				System.out.println("UnsupportedEncodingException is: "
						+ e.getMessage());
				// If a charset is unsupported, the input is returned unchanged after a message is
				// printed.
				utf8String = isoString;
			}
		else
			utf8String = isoString;
		return utf8String;
	}

	/**
	 * Matches the exact runtime class name. Other types, such as Long or Short, give null. A null
	 * argument throws NullPointerException at getClass().
	 */
	public static SqlType toType(Object o) {
		if (o.getClass().getName().equals("java.lang.String")) {
			return SqlType.VARCHAR;
		} else if (o.getClass().getName().equals("java.lang.Integer")) {
			return SqlType.INTEGER;
		} else if (o.getClass().getName().equals("java.lang.Boolean")) {
			return SqlType.BOOLEAN;
		} else if (o.getClass().getName().equals("java.lang.Double")) {
			return SqlType.DOUBLE;
		} else if (o.getClass().getName().equals("java.lang.Character")) {
			return SqlType.CHAR;
		} else if (o.getClass().getName().equals("java.lang.Float")) {
			return SqlType.FLOAT;
		}
		return null;
	}

	/**
	 * Returns the matching java.sql.Types constant boxed as an Integer. A null or unlisted type
	 * gives null.
	 */
	public static Integer toType(SqlType type) {
		if (type == SqlType.VARCHAR) {
			return Types.VARCHAR;
		} else if (type == SqlType.INTEGER) {
			return Types.INTEGER;
		} else if (type == SqlType.BOOLEAN) {
			return Types.BOOLEAN;
		} else if (type == SqlType.DOUBLE) {
			return Types.DOUBLE;
		} else if (type == SqlType.CHAR) {
			return Types.CHAR;
		} else if (type == SqlType.FLOAT) {
			return Types.FLOAT;
		}
		return null;
	}

	// Maps a SQL Server column type name to the Java class name of its values.
	public static String toType(String sqltype) {
		// Each branch looks up a key in the bundle, trims the value and compares it
		// case-sensitively with the argument. If a key is absent, getString throws
		// MissingResourceException.
		if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE().getString(
				"int").trim())) {
			return "java.lang.Integer";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("real").trim())) {
			return "java.lang.Float";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("smallint").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("tinyint").trim())) {
			return "java.lang.Short";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("float").trim())) {
			return "java.lang.Double";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("timestamp").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("datetime").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("smalldatetime").trim())) {
			return "java.sql.Timestamp";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("money").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("decimal").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("numeric").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("smallmoney").trim())) {
			return "java.math.BigDecimal";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("binary").trim())) {
			return "java.io.BufferedInputStream";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("bit").trim())) {
			return "java.lang.Boolean";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("bigint").trim())) {
			return "java.lang.Long";
		} else if (sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
				.getString("nchar").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("ntext").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("nvarchar").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("char").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("text").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("varchar").trim())
				|| sqltype.equals(PropertiesBundle.GET_SQLSERVER_TYPE()
						.getString("image").trim())) {
			return "java.lang.String";
		}
		// No match gives this class-name string rather than null.
		return "java.lang.Null";
	}

	public static Object escapeTypeString(Object object) {
		
		// "[B" is the runtime class name of byte[]. Only byte arrays are converted, one char per byte
		// (ISO-8859-1), so no byte is lost; null and other objects pass through unchanged.
		if(object!=null&&object.getClass().getName().equals("[B"))
		{
			// The result gives back the same bytes when getBytes(StandardCharsets.ISO_8859_1) is
			// called on it.
			return new String((byte[]) object, StandardCharsets.ISO_8859_1);
		}
		return object;
		
	}

}
