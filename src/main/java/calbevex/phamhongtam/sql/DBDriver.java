/*
 * Holds the JDBC driver class name, connection URL and credentials that SqlDB loads and connects
 * with. SqlDB looks only at the URL and username when deciding whether to reuse its instance.
 */
package calbevex.phamhongtam.sql;

public class DBDriver
{
	String databaseDriver;
	String username ;
	String password ;
	String url;
	
	public DBDriver(String username,String password,String url,String databaseDriver)
	{
		this.username = username;
		this.password = password;
		this.url = url;
		this.databaseDriver = databaseDriver;
	}
	
	public String getUsername()
	{
		return this.username;
	}

	public String getURL()
	{
		return this.url;
	}

	public String getPassword()
	{
		return this.password;
	}
	
	public String getDatabaseDriver()
	{
		return this.databaseDriver;
	}

}
