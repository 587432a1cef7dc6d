/*
 * Ordered parameter list that Query and SqlDB walk by index; names are kept unique.
 */
package calbevex.phamhongtam.sql;

import java.util.ArrayList;

public class SqlParameterCollection 
{
	ArrayList<SqlParameter> parameterCollection; 
	
	public SqlParameterCollection()
	{
		parameterCollection = new ArrayList<SqlParameter>();
	}
	
	public void addParameter(SqlParameter param)
	{
		if(!isParameter(param))
			parameterCollection.add(param);
		else
			System.out.print("Parameter is being");
	}
	
	public int getTotal()
	{
			return parameterCollection.size();
	}
	
	public Boolean isParameter(SqlParameter param)
	{
		for (int i = 0; i < this.parameterCollection.size(); i++) 
		{
			if (parameterCollection.get(i).getName().equals(param.getName()))
				return true;
		}
		return false;
	}
	
	public SqlParameter getParameter(String name)
	{
		for (int i = 0; i < this.parameterCollection.size(); i++)
		{
			if (parameterCollection.get(i).getName().equals(name))
				return parameterCollection.get(i);
		}
		return null;
	}
	
	/**
	 * Returns null rather than throwing for an out-of-range index.
	 */
	public SqlParameter getParameter(int index)
	{
		if(index >=0 && index<parameterCollection.size())
			return parameterCollection.get(index);
		else 
			return null;
		
	}
}
