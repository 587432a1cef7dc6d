/*
 * Runs Query text, returning a ResultSet, a success flag or a Table.
 */
package calbevex.phamhongtam.sql;

import calbevex.phamhongtam.data.Table;

import java.sql.ResultSet;

public interface IQuery
	{
		ResultSet executeQuery(Query model);
		Boolean executeNonQuery(Query model);
		Table executeByQuery(Query model);
	}
