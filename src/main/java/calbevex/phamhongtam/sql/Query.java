/*
 * Holds SQL text with "@name" placeholders plus a parameter collection. getQuery inlines each
 * parameter's value as literal text, doubling single quotes and quoting strings, and SqlDB runs
 * the result as a plain statement. The text is rebuilt from the unchanged command on every call.
 */
package calbevex.phamhongtam.sql;

public class Query implements ICharacter
{
	String command = "";
	SqlParameterCollection parameterCollection;
	public Query()
	{
		command = "";
		parameterCollection = new SqlParameterCollection();
	}

	public String getQuery()
	{
		return putParameterToCommand();
	}
	
	public void setParameterCollection(SqlParameterCollection parameterCollection)
	{
		this.parameterCollection = parameterCollection;
	}

	public void setQuery(String query)
	{
		this.command = query;
	}

	private String putParameterToCommand()
	{
		String query = command;
		int total = parameterCollection.getTotal();
		int[] starts = new int[total];
		int[] ends = new int[total];
		String[] values = new String[total];
		for (int i = 0; i < total; i++)
		{
			starts[i] = -1;
			ends[i] = -1;
		}
		for (int i = 0; i < total; i++)
		{
			String name = parameterCollection.getParameter(i).getName();
			if (!name.isEmpty())
			{
				if (name.charAt(0) != signalParameter.charAt(0))
					name = signalParameter + name;
				String value = parameterCollection.getParameter(i).getValue().toString();
				
				value = value.replaceAll(signalDangeous,signalDangeousReplace);
				
				if (parameterCollection.getParameter(i).getType() == SqlType.VARCHAR)
					value ="N'" + value + "'";
				if (parameterCollection.getParameter(i).getType() == SqlType.CHAR)
					value = "'" + value + "'";

				int start = indexOfUnclaimed(query, name, starts, ends, i, 0);
				if (start >= 0)
				{
					starts[i] = start;
					ends[i] = start + name.length();
					values[i] = value;
				}
			}
		}
		StringBuilder result = new StringBuilder();
		int position = 0;
		while (true)
		{
			int next = -1;
			for (int j = 0; j < total; j++)
				if (starts[j] >= position && (next == -1 || starts[j] < starts[next]))
					next = j;
			if (next == -1)
				break;
			result.append(query, position, starts[next]).append(values[next]);
			position = ends[next];
			String name = query.substring(starts[next], position);
			starts[next] = indexOfUnclaimed(query, name, starts, ends, total, position);
			ends[next] = starts[next] + name.length();
		}
		result.append(query.substring(position));
		return result.toString();
	}

	/**
	 * Skips an occurrence that is followed by a letter, digit or underscore, or that overlaps a
	 * span already claimed by one of the first count parameters.
	 */
	private int indexOfUnclaimed(String query, String name, int[] starts, int[] ends, int count, int from)
	{
		int index = query.indexOf(name, from);
		while (index >= 0)
		{
			int after = index + name.length();
			boolean claimed = after < query.length() && (Character.isLetterOrDigit(query.charAt(after)) || query.charAt(after) == '_');
			for (int j = 0; j < count; j++)
				if (starts[j] >= 0 && index < ends[j] && index + name.length() > starts[j])
					claimed = true;
			if (!claimed)
				return index;
			index = query.indexOf(name, index + 1);
		}
		return -1;
	}

	public SqlParameterCollection getSqlParameterCollection()
	{
		return this.parameterCollection;
	}

}
