/*
 * One named, typed value, used either for inlining by Query or for stored procedure binding, with
 * a direction that defaults to INPUT. Typed constructors and setters store the value under a fixed
 * SqlType, while setParameter derives the type from the value through Convert and checks it
 * against the requested one. Bad names or values are reported on the console, not thrown.
 */
package calbevex.phamhongtam.sql;

import calbevex.phamhongtam.util.Convert;

public class SqlParameter
{

	Object value ;
	String name ;
	ParameterType parameterType;
	SqlType type ;

	/**
	 * Leaves name, value and type null, so SqlDB binds nothing for it.
	 */
	public SqlParameter()
	{
		this.parameterType = ParameterType.INPUT;
		this.type = null;
	}

	public SqlParameter(String name, Object value, SqlType type)
	{
		this.parameterType = ParameterType.INPUT;
		setParameter(name, value, type);
	}

	public SqlParameter(String name, Object value, SqlType type, ParameterType paramType)
	{
		this.parameterType = paramType;
		setParameter(name, value, type);
	}

	public SqlParameter(String name, String value)
	{
		this.parameterType = ParameterType.INPUT;
		setString(name, value);
	}

	public SqlParameter(String name, Float value)
	{
		this.parameterType = ParameterType.INPUT;
		setFloat(name, value);
	}

	public SqlParameter(String name, Double value)
	{
		this.parameterType = ParameterType.INPUT;
		setDouble(name, value);
	}

	public SqlParameter(String name, Integer value)
	{
		this.parameterType = ParameterType.INPUT;
		setInteger(name, value);
	}

	public SqlParameter(String name, Boolean value)
	{
		this.parameterType = ParameterType.INPUT;
		setBoolean(name, value);
	}
	
	/**
	 * The name is stored before validation, so a rejected value leaves the new name with a null
	 * value and the previous type. A value is kept only when Convert maps it to the requested
	 * type, and strings are trimmed. SqlDB stores output values read back after execution through
	 * this method.
	 */
	public void setParameter(String name, Object value, SqlType type)
	{
		if (name != null)
		{
			if (name != "")
			{
				this.name = name;
				this.value = null;
				if (validateValue(value))
				{
					if (Convert.toType(value) == type)
					{
						if (value != null)
								if (value.getClass().getName().equals("java.lang.String"))
									value = value.toString().trim();
						
						this.value = value;
						this.type = Convert.toType(value);
					}
					else
						System.out.print("Not escape type");
				}
				else
					System.out.print("Not type");
			}
			else
				System.out.print("Name is empty");
		}
		else
			System.out.print("Name is null");
		
	}
	/**
	 * Trims the string; a null string is kept as null.
	 */
	public void setString(String name,String value)
	{
		if (name != null)
		{
			if (name != "")
			{
				this.value = value == null ? null : value.trim();
				this.name = name;
				this.type = SqlType.VARCHAR;
			}
			else
				System.out.print("Name is empty");
		}
		else
			System.out.print("Name is null");
	}
	
	public void setInteger(String name,Integer value)
	{
		if (name != null)
		{
			if (name != "")
			{
				this.value = value;
				this.name = name;
				this.type = SqlType.INTEGER;
			}
			else
				System.out.print("Name is empty");
		}
		else
			System.out.print("Name is null");
	}
	
	public void setDouble(String name,Double value)
	{
		if (name != null)
		{
			if (name != "")
			{
				this.value = value;
				this.name = name;
				this.type = SqlType.DOUBLE;
			}
			else
				System.out.print("Name is empty");
		}
		else
			System.out.print("Name is null");
	}
	
	public void setBoolean(String name,Boolean value)
	{
		if (name != null)
		{
			if (name != "")
			{
				this.value = value;
				this.name = name;
				this.type = SqlType.BOOLEAN;
			}
			else
				System.out.print("Name is empty");
		}
		else
			System.out.print("Name is null");
	}
	public void setFloat(String name,Float value)
	{
		if (name != null)
		{
			if (name != "")
			{
				this.value = value;
				this.name = name;
				this.type = SqlType.FLOAT;
			}
			else
				System.out.print("Name is empty");
		}
		else
			System.out.print("Name is null");
	}
	
	public Object getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	public SqlType getType()
	{
		return type;
	}

	public ParameterType getParameterType()
	{
		return this.parameterType;
	}

	/**
	 * Besides the four-argument constructor, the only way to make a parameter OUTPUT.
	 */
	public void setParameterType(ParameterType type)
	{
		this.parameterType = type;
	}

	/**
	 * True only for a non-null value whose Java type Convert maps to some SqlType.
	 */
	public Boolean validateValue(Object value)
	{
		if (value != null)
		{
			if (Convert.toType(value) == null)
				return false;
			return true;
		}
		else
			return false;
	}

}
