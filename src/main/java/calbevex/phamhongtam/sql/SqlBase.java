/*
 * Subclasses supply the DBDriver; every getter returns the one shared SqlDB singleton and
 * therefore its single connection.
 */
package calbevex.phamhongtam.sql;

public abstract class SqlBase
{
	public IQuery getQuery()
	{
		return SqlDB.getInstances(getDriver());
	}
	public IStore getStore()
	{
		return SqlDB.getInstances(getDriver());
	}
	public IBase getBase()
	{
		return SqlDB.getInstances(getDriver());
	}
	public void clear()
	{
		SqlDB.clear();
	}
	public SqlDataGrid getSqlDataGrid(Query query)
	{
		return new SqlDataGrid(query,getDriver());
	}
	public abstract DBDriver getDriver();
}
