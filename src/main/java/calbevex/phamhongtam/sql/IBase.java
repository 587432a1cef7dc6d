/*
 * Low-level contract for running caller-prepared CallableStatements and controlling the shared
 * connection, which initConnection reopens.
 */
package calbevex.phamhongtam.sql;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;

public interface IBase
{
	ResultSet executeStore(CallableStatement cmt);
	Boolean executeNonStore(CallableStatement cmt);
	Connection getConnection();
	String getURL();
	String getUsername();
	String getDatabaseDriver();
	void closeConnection();
	public void initConnection();
}
