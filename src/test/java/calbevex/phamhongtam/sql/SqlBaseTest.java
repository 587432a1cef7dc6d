/*
 * Runs the library against a live server at URL. Before each test it recreates the people table
 * and the people_older procedure, then covers queries, procedures with outputs, the raw base and
 * paging. Failures are expected to come back as false or null, not as exceptions.
 */
package calbevex.phamhongtam.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import calbevex.phamhongtam.data.Column;
import calbevex.phamhongtam.data.Row;
import calbevex.phamhongtam.data.Table;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.Before;
import org.junit.Test;

// Runs on the stand-in for a SQL Server: stubs/start-sqlserver-standin.sh starts it.
public class SqlBaseTest
{
	private static final String URL = "jdbc:sqlserver-standin://127.0.0.1:3306/backend";
	/**
	 * The same server under another host name, so two bases can be told apart by their URLs.
	 */
	private static final String OTHER_URL = "jdbc:sqlserver-standin://localhost:3306/backend";

	private final SqlBase db = new SqlBase()
	{
		@Override
		public DBDriver getDriver()
		{
			return new DBDriver("backend", "backend", URL, "SqlServerStandIn");
		}
	};

	private static Query query(String text, SqlParameter... parameters)
	{
		Query query = new Query();
		query.setQuery(text);
		for (SqlParameter parameter : parameters)
			query.getSqlParameterCollection().addParameter(parameter);
		return query;
	}

	private static String names(Table table)
	{
		StringBuilder names = new StringBuilder();
		for (Row row : table.getRowCollection())
			names.append(row.getCell(0).getValue()).append(' ');
		return names.toString().trim();
	}

	@Before
	public void makePeople()
	{
		// clear runs first so no base held from an earlier call is reused. The last test shows
		// getBase returns a new base after clear.
		db.clear();
		db.getQuery().executeNonQuery(query("DROP TABLE IF EXISTS people"));
		db.getQuery().executeNonQuery(query("CREATE TABLE people (name VARCHAR(20), age INT)"));
		// The ages in order are dee 19, ann 25, bob 30, cid 41 and eve 52.
		db.getQuery().executeNonQuery(query("INSERT INTO people VALUES ('bob', 30), ('ann', 25), ('cid', 41), ('dee', 19), ('eve', 52)"));
		db.getQuery().executeNonQuery(query("DROP PROCEDURE IF EXISTS people_older"));
		// The procedure returns the rows whose age is at least min_age, and sets total to their
		// count and oldest to the eldest name followed by the suffix.
		db.getQuery().executeNonQuery(query("CREATE PROCEDURE people_older(IN min_age INT, IN suffix VARCHAR(10),"
				+ " OUT total INT, OUT oldest VARCHAR(30)) BEGIN"
				+ " SELECT name, age FROM people WHERE age >= min_age ORDER BY age;"
				+ " SELECT COUNT(*) INTO total FROM people WHERE age >= min_age;"
				+ " SELECT CONCAT(name, suffix) INTO oldest FROM people WHERE age >= min_age ORDER BY age DESC LIMIT 1; END"));
	}

	/**
	 * Parameters follow the procedure's argument order. "suffix" has no "@" and the outputs carry
	 * starting values.
	 */
	private Store peopleOlder(int minAge)
	{
		Store store = new Store();
		store.setName("people_older");
		SqlParameterCollection parameters = new SqlParameterCollection();
		parameters.addParameter(new SqlParameter("@min_age", minAge));
		parameters.addParameter(new SqlParameter("suffix", "!"));
		parameters.addParameter(new SqlParameter("@total", 0, SqlType.INTEGER, ParameterType.OUTPUT));
		parameters.addParameter(new SqlParameter("@oldest", "", SqlType.VARCHAR, ParameterType.OUTPUT));
		store.setSqlParameterCollection(parameters);
		return store;
	}

	@Test
	public void runsQueries() throws SQLException
	{
		IQuery sql = db.getQuery();
		assertTrue(sql.executeNonQuery(query("UPDATE people SET age = @age WHERE name = @name",
				new SqlParameter("@age", 31), new SqlParameter("@name", "bob"))));
		// After bob becomes 31, this raises cid to 42 and eve to 53.
		assertTrue(sql.executeNonQuery(query("UPDATE people SET age = age + 1 WHERE age > 40")));
		// Giving the string "31" with the INTEGER type is expected to make the call return false.
		assertFalse(sql.executeNonQuery(query("UPDATE people SET age = @age WHERE name = @name",
				new SqlParameter("@age", "31", SqlType.INTEGER), new SqlParameter("@name", "bob"))));
		ResultSet rs = sql.executeQuery(query("SELECT age FROM people WHERE name = 'bob'"));
		assertTrue(rs.next());
		assertEquals(31, rs.getInt(1));

		Table table = sql.executeByQuery(query("SELECT name, age FROM people ORDER BY age"));
		// With the new ages the order is dee 19, ann 25, bob 31, cid 42, eve 53, so row 3 is cid
		// with 42.
		assertEquals("dee ann bob cid eve", names(table));
		Column name = table.getColumnCollection().getColumn(0);
		assertEquals("java.lang.String", name.getType());
		// The 20 comes from the VARCHAR(20) column.
		assertEquals(20, name.getLengthType());
		assertEquals("java.lang.Integer", table.getColumnCollection().getColumn(1).getType());
		assertEquals(42, table.getRowCollection().getRow(3).getCell(1).getValue());
	}

	@Test
	public void aQueryOnAMissingTableGivesNull()
	{
		// A missing table gives null from each entry point, the grid included.
		assertNull(db.getQuery().executeQuery(query("SELECT * FROM no_such_table")));
		assertNull(db.getQuery().executeByQuery(query("SELECT * FROM no_such_table")));
		assertNull(db.getSqlDataGrid(query("SELECT * FROM no_such_table")).getTable());
	}

	@Test
	public void callsStoredProceduresAndReadsTheirOutputs() throws SQLException
	{
		Store store = peopleOlder(30);
		Table table = db.getStore().executeByStore(store);
		// With min_age 30 the rows are bob, cid and eve, so total is 3 and oldest is "eve!".
		assertEquals("bob cid eve", names(table));
		assertEquals(3, store.getSqlParameterCollection().getParameter("@total").getValue());
		assertEquals("eve!", store.getSqlParameterCollection().getParameter("@oldest").getValue());

		store = peopleOlder(45);
		// Outputs are filled even when the result comes back as a ResultSet. Age 45 leaves only
		// eve, so total is 1.
		ResultSet rs = db.getStore().executeStore(store);
		assertTrue(rs.next());
		assertEquals("eve", rs.getString("name"));
		assertEquals(1, store.getSqlParameterCollection().getParameter("@total").getValue());

		store = peopleOlder(60);
		assertTrue(db.getStore().executeNonStore(store));
		assertEquals(0, store.getSqlParameterCollection().getParameter("@total").getValue());
		// With no row aged 60 or more, total is 0 and oldest comes back null, not the starting "".
		assertNull(store.getSqlParameterCollection().getParameter("@oldest").getValue());

		store = peopleOlder(30);
		store.getSqlParameterCollection().getParameter("suffix").setString("suffix", null);
		// After this setString call on suffix, the procedure call is expected to return false.
		assertFalse(db.getStore().executeNonStore(store));
	}

	@Test
	public void theBaseHandsOutItsConnectionAndRunsCallableStatements() throws SQLException
	{
		IBase base = db.getBase();
		assertEquals(URL, base.getURL());
		assertEquals("backend", base.getUsername());
		assertEquals("SqlServerStandIn", base.getDatabaseDriver());
		SqlBase other = new SqlBase()
		{
			@Override
			public DBDriver getDriver()
			{
				return new DBDriver("backend", "backend", OTHER_URL, "SqlServerStandIn");
			}
		};
		// Each base reports the URL from its own driver.
		assertEquals(OTHER_URL, other.getBase().getURL());
		base = db.getBase();

		Connection connection = base.getConnection();
		// This calls the procedure directly with positional placeholders. min_age 40 gives cid and
		// eve, so cid is first and total is 2.
		CallableStatement call = connection.prepareCall("{call people_older(?, ?, ?, ?)}");
		call.setInt(1, 40);
		call.setString(2, "?");
		call.registerOutParameter(3, Types.INTEGER);
		call.registerOutParameter(4, Types.VARCHAR);
		ResultSet rs = base.executeStore(call);
		assertTrue(rs.next());
		assertEquals("cid", rs.getString(1));
		// The same prepared call runs a second time and refills output 3.
		assertTrue(base.executeNonStore(call));
		assertEquals(2, call.getInt(3));

		// initConnection closes the connection handed out before it. closeConnection closes the
		// current one.
		base.initConnection();
		assertTrue(connection.isClosed());
		connection = base.getConnection();
		base.closeConnection();
		assertTrue(connection.isClosed());
	}

	@Test
	public void pagesAQueryInItsOrder()
	{
		SqlDataGrid grid = db.getSqlDataGrid(query("SELECT name FROM people ORDER BY age DESC"));
		assertEquals(5, grid.getLength());
		// Counting from row 1, the ages descending give eve, cid, bob, ann, dee, so rows 2 to 4
		// are cid, bob and ann.
		grid.setNumRowToShow(2, 3);
		grid.binding();
		assertEquals(1, grid.getTable().getColumnLength());
		assertEquals("cid bob ann", names(grid.getTable()));
		// Without setNumRowToShow or binding, getTable is expected to hold every row. The value
		// "ann@name" contains the parameter's own name and must not be filled again; ages under 30
		// other than that value give dee then ann.
		grid = db.getSqlDataGrid(query("select concat(name, 'x') as name_from from people where age < 30 and name <> @name"
				+ " order by age", new SqlParameter("@name", "ann@name")));
		assertEquals("deex annx", names(grid.getTable()));
	}

	@Test
	public void clearLetsTheNextCallOpenANewConnection() throws SQLException
	{
		IBase before = db.getBase();
		Connection connection = before.getConnection();
		db.clear();
		// clear makes getBase return a new base.
		assertNotSame(before, db.getBase());
		assertTrue(db.getQuery().executeNonQuery(query("DELETE FROM people WHERE name = 'eve'")));
		// The connection taken before clear stays open.
		assertFalse(connection.isClosed());
	}
}
