/*
 * Names a stored procedure and its parameters; SqlDB builds a JDBC call from it and binds
 * parameters by name.
 */
package calbevex.phamhongtam.sql;

public class Store implements ICharacter
{
	String name;
	SqlParameterCollection sqlParameters;
	
	public Store(){}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}
	
	public void setSqlParameterCollection(SqlParameterCollection sqlParameters)
	{
		this.sqlParameters = sqlParameters;
	}
	
	public SqlParameterCollection getSqlParameterCollection()
	{
		return this.sqlParameters;
	}
	
	/**
	 * One "?" per parameter, comma separated: three give "?,?,?", none give "", and a missing
	 * collection gives null.
	 */
	public String getQuestionString()
	{
		if(this.sqlParameters != null)
		{
			String question = "";
			for(int i= 0;i<this.sqlParameters.getTotal();i++)
			{
				question += "?";
				if(i < this.sqlParameters.getTotal() -1)
					question += ",";
			}
			return question;
		}
		else
			return null;
	}

}
