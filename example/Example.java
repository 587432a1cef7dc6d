// Runs the library on the stand-in for a SQL Server (stubs/): a table, a query with parameters,
// a page of it, and a stored procedure with an OUTPUT parameter. See the README for its command.

import calbevex.phamhongtam.data.Cell;
import calbevex.phamhongtam.data.Row;
import calbevex.phamhongtam.data.Table;
import calbevex.phamhongtam.sql.DBDriver;
import calbevex.phamhongtam.sql.ParameterType;
import calbevex.phamhongtam.sql.Query;
import calbevex.phamhongtam.sql.SqlBase;
import calbevex.phamhongtam.sql.SqlDataGrid;
import calbevex.phamhongtam.sql.SqlParameter;
import calbevex.phamhongtam.sql.SqlParameterCollection;
import calbevex.phamhongtam.sql.SqlType;
import calbevex.phamhongtam.sql.Store;

/**
 * Extends SqlBase only to supply the connection settings through getDriver. Main then reaches
 * every operation through the getQuery, getSqlDataGrid and getStore helpers that the base
 * provides.
 */
public class Example extends SqlBase
{
	@Override
	public DBDriver getDriver()
	{
		// The tests show that the URL and the last value come back from the base's getURL and
		// getDatabaseDriver.
		return new DBDriver("backend", "backend", "jdbc:sqlserver-standin://127.0.0.1:3306/backend", "SqlServerStandIn");
	}

	/**
	 * Each parameter is added, in the order given, to the query's own collection. With no
	 * parameters the query is the plain text.
	 */
	private static Query query(String text, SqlParameter... parameters)
	{
		Query query = new Query();
		query.setQuery(text);
		for (SqlParameter parameter : parameters)
			query.getSqlParameterCollection().addParameter(parameter);
		return query;
	}

	/**
	 * Each row prints as one line: two leading spaces, then the cell values separated by single
	 * spaces. A null value prints as "null".
	 */
	private static void print(String title, Table table)
	{
		System.out.println(title);
		for (Row row : table.getRowCollection())
		{
			StringBuilder line = new StringBuilder(" ");
			for (Cell cell : row)
				line.append(' ').append(cell.getValue());
			System.out.println(line);
		}
	}

	public static void main(String[] args)
	{
		Example db = new Example();
		// Dropping the table first lets the program run again from an empty table.
		db.getQuery().executeNonQuery(query("DROP TABLE IF EXISTS fruit"));
		db.getQuery().executeNonQuery(query("CREATE TABLE fruit (id INT, name NVARCHAR(20), price FLOAT)"));
		String[] names = { "apple", "banana", "cherry", "date", "elderberry" };
		// Ids run from 1 to 5 and the price is 1.5 times the id. For example, i = 2 gives cherry
		// with id 3 and price 4.5.
		for (int i = 0; i < names.length; i++)
			db.getQuery().executeNonQuery(query("INSERT INTO fruit (id, name, price) VALUES (@id, @name, @price)",
					new SqlParameter("@id", i + 1), new SqlParameter("@name", names[i]), new SqlParameter("@price", 1.5 * (i + 1))));
		print("All fruit:", db.getQuery().executeByQuery(query("SELECT id, name, price FROM fruit ORDER BY id")));

		SqlDataGrid grid = db.getSqlDataGrid(query("SELECT id, name FROM fruit ORDER BY name DESC"));
		// The test shows the arguments are the first row, counted from 1, and the number of rows.
		// Descending by name the order is elderberry, date, cherry, banana, apple, so this page
		// holds date and cherry.
		grid.setNumRowToShow(2, 2);
		// The page only appears in getTable after binding runs.
		grid.binding();
		// getLength counts every row of the query (5), not just the page.
		print("Rows 2 and 3 of " + grid.getLength() + ", by name descending:", grid.getTable());

		// The procedure is written for the stand-in's MariaDB; on a SQL Server it is written in T-SQL.
		db.getQuery().executeNonQuery(query("DROP PROCEDURE IF EXISTS fruit_cheaper"));
		db.getQuery().executeNonQuery(query("CREATE PROCEDURE fruit_cheaper(IN max_price DOUBLE, OUT total INT) BEGIN"
				+ " SELECT id, name FROM fruit WHERE price < max_price ORDER BY id;"
				+ " SELECT COUNT(*) INTO total FROM fruit WHERE price < max_price; END"));
		Store store = new Store();
		store.setName("fruit_cheaper");
		SqlParameterCollection parameters = new SqlParameterCollection();
		parameters.addParameter(new SqlParameter("@max_price", 5.0));
		// The starting value 0 is overwritten after the call. The INTEGER type and OUTPUT
		// direction are what make the value come back.
		parameters.addParameter(new SqlParameter("@total", 0, SqlType.INTEGER, ParameterType.OUTPUT));
		store.setSqlParameterCollection(parameters);
		// Prices below 5 are 1.5, 3.0 and 4.5, so the rows are apple, banana and cherry.
		print("Cheaper than 5:", db.getStore().executeByStore(store));
		// The output is read from the same collection object given to the store, which
		// executeByStore fills in; here it gives 3.
		System.out.println("OUTPUT @total = " + parameters.getParameter("@total").getValue());
	}
}
