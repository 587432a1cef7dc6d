/*
 * Checks that getQuery writes each parameter's value into the text in place of its name, as a
 * literal.
 */
package calbevex.phamhongtam.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryTest
{
	@Test
	public void getQueryPutsEachValueInPlaceOfItsName()
	{
		Query query = new Query();
		query.setQuery("SELECT * FROM t WHERE name = @name AND code = @code AND age > @age AND rate < @rate"
				+ " AND city IN (@city, @town)");
		SqlParameterCollection params = new SqlParameterCollection();
		params.addParameter(new SqlParameter("@name", "O'Brien"));
		// A name given without "@" still fills "@code". The CHAR type gives a quoted literal
		// without the N prefix.
		params.addParameter(new SqlParameter("code", 'x', SqlType.CHAR));
		params.addParameter(new SqlParameter("@age", 30));
		params.addParameter(new SqlParameter("@rate", 1.5));
		params.addParameter(new SqlParameter("@city", "H\u00e0 N\u1ed9i", SqlType.VARCHAR));
		params.addParameter(new SqlParameter("@town", "Hu\u1ebf"));
		query.setParameterCollection(params);
		// Strings without a type, and VARCHAR strings, become N'...' with inner quotes doubled.
		// Numbers go in unquoted.
		assertEquals("SELECT * FROM t WHERE name = N'O''Brien' AND code = 'x' AND age > 30 AND rate < 1.5"
				+ " AND city IN (N'H\u00e0 N\u1ed9i', N'Hu\u1ebf')", query.getQuery());
	}

	@Test
	public void getQueryFillsEachUseOfAWholeName()
	{
		Query query = new Query();
		query.setQuery("SELECT * FROM t WHERE id2 = @id2 OR id = @id OR parent = @id");
		query.getSqlParameterCollection().addParameter(new SqlParameter("@id", 7));
		query.getSqlParameterCollection().addParameter(new SqlParameter("@id2", 8));
		// "@id" must not alter "@id2", and every use of "@id" is filled.
		assertEquals("SELECT * FROM t WHERE id2 = 8 OR id = 7 OR parent = 7", query.getQuery());
	}
}
