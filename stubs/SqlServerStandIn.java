// Stand-in for a SQL Server, for the tests and the example: no SQL Server can be had here. A JDBC
// driver for URLs jdbc:sqlserver-standin://HOST:PORT/DATABASE that hands each connection on to the
// MariaDB server there (stubs/start-sqlserver-standin.sh starts one) through MariaDB Connector/J, and
// changes only what SQL Server does otherwise than MariaDB, for the T-SQL that the library sends.

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerStandIn implements Driver
{
	private static final String PREFIX = "jdbc:sqlserver-standin:";
	private static final Set<Class<?>> WRAPPED = Set.of(Statement.class, CallableStatement.class, ResultSet.class,
			ResultSetMetaData.class);
	private static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'");
	// String literals, parentheses and words: what splitting a batch looks at.
	private static final Pattern TOKEN = Pattern.compile("N?" + LITERAL.pattern() + "|[()]|\\w+");
	private static final Set<String> BEFORE_UNION_SELECT = Set.of("UNION", "ALL", "EXCEPT", "INTERSECT");
	private static final Pattern SELECT_INTO = Pattern.compile("(?is)\\s*(SELECT\\s.*?)\\s+INTO\\s+(#?\\w+)\\s+(FROM\\s.*)");
	private static final Pattern ROW_NUMBER_IN_ORDER = Pattern
			.compile("(?i)ROW_NUMBER\\(\\)\\s*OVER\\s*\\(\\s*ORDER\\s+BY\\s+ISNULL\\s*\\(\\s*''\\s*,\\s*''\\s*\\)\\s*\\)");
	private static final String ROW_COUNTER = "@sqlserver_standin_row";
	// MariaDB's type names that SQL Server calls otherwise; the others are the same in lower case.
	private static final Map<String, String> TYPE_NAMES = Map.of("integer", "int", "double", "float", "float", "real",
			"boolean", "bit");

	static
	{
		try
		{
			DriverManager.registerDriver(new SqlServerStandIn());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		Connection connection = new org.mariadb.jdbc.Driver().connect("jdbc:mariadb:" + url.substring(PREFIX.length()), info);
		return (Connection) wrap(Connection.class, connection);
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion()
	{
		return 1;
	}

	@Override
	public int getMinorVersion()
	{
		return 0;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	private static Object wrap(Class<?> type, Object target)
	{
		return Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> invoke(target, method, args));
	}

	private static Object invoke(Object target, Method method, Object[] args) throws Throwable
	{
		if (target instanceof ResultSetMetaData && method.getName().equals("getColumnTypeName"))
		{
			String name = ((String) call(target, method, args)).toLowerCase();
			return TYPE_NAMES.getOrDefault(name, name);
		}
		if (target instanceof Statement && method.getName().startsWith("execute") && args != null
				&& args[0] instanceof String)
		{
			// A batch: each statement runs in turn on this statement's connection, and the last one answers.
			List<String> statements = split((String) args[0]);
			for (int i = 0; i < statements.size(); i++)
			{
				String sql = translate(statements.get(i));
				if (sql.contains(ROW_COUNTER))
					((Statement) target).execute("SET " + ROW_COUNTER + " = 0");
				if (i < statements.size() - 1)
					((Statement) target).execute(sql);
				else
					args[0] = sql;
			}
		}
		Object result = call(target, method, args);
		if (result != null && WRAPPED.contains(method.getReturnType()))
			return wrap(method.getReturnType(), result);
		return result;
	}

	private static Object call(Object target, Method method, Object[] args) throws Throwable
	{
		try
		{
			return method.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	// T-SQL needs no separator between statements: a SELECT at the top level of a SELECT statement,
	// other than one after UNION and its like, starts the next statement. A CREATE PROCEDURE stays whole.
	private static List<String> split(String batch)
	{
		List<String> statements = new ArrayList<>();
		Matcher token = TOKEN.matcher(batch);
		int start = 0;
		int depth = 0;
		String first = null;
		String previous = "";
		while (token.find())
		{
			String word = token.group().toUpperCase();
			if (word.equals("("))
				depth++;
			else if (word.equals(")"))
				depth--;
			else if (word.equals("SELECT") && depth == 0 && "SELECT".equals(first) && !BEFORE_UNION_SELECT.contains(previous))
			{
				statements.add(batch.substring(start, token.start()));
				start = token.start();
			}
			if (first == null)
				first = word;
			previous = word;
		}
		statements.add(batch.substring(start));
		return statements;
	}

	private static String translate(String sql)
	{
		// SQL Server numbers the rows in the order they come when the order is a constant; MariaDB sorts them again.
		sql = ROW_NUMBER_IN_ORDER.matcher(sql).replaceAll("(" + ROW_COUNTER + " := " + ROW_COUNTER + " + 1)");
		Matcher into = SELECT_INTO.matcher(sql);
		if (into.matches())
			sql = "CREATE " + (into.group(2).startsWith("#") ? "TEMPORARY " : "") + "TABLE " + into.group(2) + " AS "
					+ into.group(1) + " " + into.group(3);
		StringBuilder translated = new StringBuilder();
		Matcher literal = LITERAL.matcher(sql);
		int at = 0;
		while (literal.find())
		{
			translated.append(outsideLiterals(sql.substring(at, literal.start()))).append(literal.group());
			at = literal.end();
		}
		return translated.append(outsideLiterals(sql.substring(at))).toString();
	}

	// T-SQL's two-argument ISNULL is MariaDB's IFNULL, and # starts a comment in MariaDB, so #name is quoted.
	private static String outsideLiterals(String sql)
	{
		return sql.replaceAll("(?i)\\bISNULL\\s*\\(", "IFNULL(").replaceAll("#\\w+", "`$0`");
	}
}
