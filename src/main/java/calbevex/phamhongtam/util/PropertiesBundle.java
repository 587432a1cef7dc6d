/*
 * Loads the sqlserver_type resource bundle on first request, then returns that cached instance.
 */
package calbevex.phamhongtam.util;

import java.util.ResourceBundle;

public class PropertiesBundle {

	private static ResourceBundle SQLSERVER_TYPE;

	public static ResourceBundle GET_SQLSERVER_TYPE() {

		if (SQLSERVER_TYPE == null) {
			SQLSERVER_TYPE = ResourceBundle.getBundle("sqlserver_type");
		}
		return SQLSERVER_TYPE;
	}
}
