package calbevex.phamhongtam.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryTest
{
	@Test
	public void getQueryPutsEachValueInPlaceOfItsName()
	{
		Query query = new Query();
		query.setQuery("SELECT * FROM t WHERE name = @name AND code = @code AND age > @age AND rate < @rate");
		SqlParameterCollection params = new SqlParameterCollection();
		params.addParameter(new SqlParameter("@name", "O'Brien"));
		params.addParameter(new SqlParameter("code", 'x', SqlType.CHAR));
		params.addParameter(new SqlParameter("@age", 30));
		params.addParameter(new SqlParameter("@rate", 1.5));
		query.setParameterCollection(params);
		assertEquals("SELECT * FROM t WHERE name = N'O''Brien' AND code = 'x' AND age > 30 AND rate < 1.5",
				query.getQuery());
	}
}
