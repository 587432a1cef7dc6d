/*
 * Keeps one static instance behind IQuery, IStore and IBase, and replaces it when the URL or
 * username changes. The Query and Store executes close and reopen the connection through
 * initConnection, then run plain text or a prepared call; the Table variants copy the ResultSet
 * into rows. On failure a method prints the stack trace and clears the static reference, so the
 * next getInstances builds a new instance, while callers keep their old reference.
 */
package calbevex.phamhongtam.sql;

import calbevex.phamhongtam.data.Cell;
import calbevex.phamhongtam.data.Column;
import calbevex.phamhongtam.data.ColumnCollection;
import calbevex.phamhongtam.data.Row;
import calbevex.phamhongtam.data.RowCollection;
import calbevex.phamhongtam.data.Table;
import calbevex.phamhongtam.util.Convert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

public class SqlDB implements IStore, IQuery ,ICharacter ,IBase
{
	/**
	 * Static singleton; methods set it to null on failure instead of throwing.
	 */
	static SqlDB dB;
	DBDriver driver;
	/**
	 * Replaced on each initConnection, so any ResultSet handed out earlier belongs to a connection
	 * that the next call closes.
	 */
	Connection conn;


	private SqlDB()
	{
		driver = new DBDriver("","","","");
		conn = null;
	}

	private SqlDB(DBDriver driver)
	{
		this.driver = driver;
		conn = null;
	}
	

	/**
	 * Reuses the instance only when both URL and username match. Password and driver class are not
	 * compared, so a changed password with the same URL and user keeps the old instance; otherwise
	 * the old connection is closed first.
	 */
	public static SqlDB getInstances(DBDriver driver)
	{
		if (dB != null && !(Objects.equals(dB.getURL(), driver.getURL()) && Objects.equals(dB.getUsername(), driver.getUsername())))
		{
			dB.closeConnection();
			dB = null;
		}
		if (dB == null)
			dB = new SqlDB(driver);
		return dB;

	}
	

	/**
	 * Registers the driver class by name, then connects; on failure conn keeps its previous
	 * object.
	 */
	private void loadConnection()
	{
		try
		{
			Class.forName(driver.getDatabaseDriver());
			conn = DriverManager.getConnection(driver.getURL(), driver.getUsername(), driver.getPassword());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dB = null;
		}
	}

	@Override
	public void closeConnection()
	{
		try
		{
			if (conn != null)
				conn.close();
			conn = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dB = null;
		}
	}

	/**
	 * Closing first means each call yields a fresh connection.
	 */
	@Override
	public void initConnection()
	{
		try
		{
			if (conn != null)
				conn.close();
			loadConnection();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dB = null;
		}
	}

	/**
	 * The ResultSet stays readable only until the next call on this instance reopens or closes the
	 * connection; on failure it closes and returns null.
	 */
	@Override
	public ResultSet executeQuery(Query queryModel)
	{
		try
		{
			this.initConnection();
			Statement statement = conn.createStatement();
			return statement.executeQuery(queryModel.getQuery());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			closeConnection();
			dB = null;
			return null;
		}
	}

	@Override
	public Boolean executeNonQuery(Query queryModel)
	{
		try
		{
			this.initConnection();
			Statement statement = conn.createStatement();
			statement.executeUpdate(queryModel.getQuery());
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.closeConnection();
			dB = null;
		}
		return false;
	}

	/**
	 * Output values are written back into the SqlParameter objects of the Store's own collection,
	 * so the caller reads them from what it passed in.
	 */
	@Override
	public Boolean executeNonStore(Store store)
	{
		try
		{
			this.initConnection();
			CallableStatement csmt = mappingCallableStatementParams(store);
			csmt.execute();
			mappingRegisterOutputParam(store.getSqlParameterCollection(), csmt);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			closeConnection();
			dB = null;
			return false;
		}
	}

	@Override
	public ResultSet executeStore(Store store)
	{
		try
		{
			this.initConnection();
			CallableStatement csmt = mappingCallableStatementParams(store);
			// executeQuery needs the procedure to return a result set; output values are read
			// while rs is still open.
			ResultSet rs = csmt.executeQuery();
			mappingRegisterOutputParam(store.getSqlParameterCollection(), csmt);
			return rs;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			closeConnection();
			dB = null;
			return null;
		}
	}

	/**
	 * Runs the statement on whatever connection it came from, without reopening.
	 */
	@Override
	public ResultSet executeStore(CallableStatement csmt)
	{
		try
		{
			return csmt.executeQuery();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			closeConnection();
			dB = null;
			return null;
		}
	}

	@Override
	public Boolean executeNonStore(CallableStatement csmt)
	{
		try
		{
			csmt.execute();
			return true;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			closeConnection();
			dB = null;
			return false;
		}
	}

	/**
	 * Closes and reopens on every call, so a Connection obtained earlier is closed by the next
	 * call here or by any Query or Store execute.
	 */
	@Override
	public Connection getConnection()
	{
		try
		{
			if(this.conn!=null)
				this.conn.close();
			this.initConnection();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			dB = null;
		}
		
		return this.conn;
	}
	
	@Override
	public String getURL()
	{
		if(this.driver!=null)
			return this.driver.getURL();
		return "";
	}
	@Override
	public String getUsername()
	{
		if(this.driver!=null)
			return this.driver.getUsername();
		return "";
	}

	@Override
	public String getDatabaseDriver()
	{
		if(this.driver!=null)
			return this.driver.getDatabaseDriver();
		return "";
	}
	/**
	 * A failed executeQuery yields null, which makes rs.next() fail inside mappingResultSet, whose
	 * handler returns null.
	 */
	@Override
	public Table executeByQuery(Query queryModel)
	{
		try
		{
			ResultSet rs = executeQuery(queryModel);
			return mappingResultSet(rs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Table executeByStore(Store store)
	{
		try
		{
			ResultSet rs = executeStore(store);
			return mappingResultSet(rs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Drops the static reference without closing its connection.
	 */
	public static void clear()
	{
		dB = null;
	}

	//Private
	
	private void mappingRegisterOutputParam(SqlParameterCollection params, CallableStatement csmt)
	{
		// Reads each OUTPUT value by its name without "@" and stores it through setParameter,
		// which keeps it only when its converted type equals the declared one; a SQL NULL leaves
		// the value null.
		for (int i = 0; i < params.getTotal(); i++)
			if (params.getParameter(i).getParameterType() == ParameterType.OUTPUT)
			{
				SqlParameter param = params.getParameter(i);
				String nameParam = cutSignalCharacter(param.getName());
				try
				{
					param.setParameter(param.getName(), csmt.getObject(nameParam), param.getType());
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					dB = null;
				}
			}
	}
	private CallableStatement mappingCallableStatementParams(Store store)
	{
		try
		{
			// JDBC call escape, e.g. "{call proc(?,?)}" for two parameters; placeholders are then
			// bound by name, not position.
			CallableStatement csmt = conn.prepareCall("{call " + store.getName() + "(" + store.getQuestionString() + ")}");
			SqlParameterCollection params = store.getSqlParameterCollection();
			for (int i = 0; i < params.getTotal(); i++)
			{

				SqlParameter param = params.getParameter(i);
				String nameParam = cutSignalCharacter(param.getName());
				// Binds by name with "@" removed; OUTPUT is registered with the JDBC type Convert
				// gives for the SqlType, with CHAR registered as VARCHAR, and INPUT is parsed from
				// the value's text. A null type binds nothing.
				if (param.getType() == SqlType.VARCHAR || param.getType() == SqlType.CHAR)
				{
					if (param.getParameterType() == ParameterType.OUTPUT)
						csmt.registerOutParameter(nameParam, Convert.toType(SqlType.VARCHAR));
					else if (param.getParameterType() == ParameterType.INPUT)
						csmt.setNString(nameParam, param.getValue().toString());
				}

				else if (param.getType() == SqlType.INTEGER)
				{
					if (param.getParameterType() == ParameterType.OUTPUT)
						csmt.registerOutParameter(nameParam, Convert.toType(SqlType.INTEGER));
					else if (param.getParameterType() == ParameterType.INPUT)
						csmt.setInt(nameParam, Integer.parseInt(param.getValue().toString()));
				}
				else if (param.getType() == SqlType.DOUBLE)
				{
					if (param.getParameterType() == ParameterType.OUTPUT)
						csmt.registerOutParameter(nameParam, Convert.toType(SqlType.DOUBLE));
					else if (param.getParameterType() == ParameterType.INPUT)
						csmt.setDouble(nameParam, Double.parseDouble(param.getValue().toString()));
				}
				else if (param.getType() == SqlType.BOOLEAN)
				{
					if (param.getParameterType() == ParameterType.OUTPUT)
						csmt.registerOutParameter(nameParam, Convert.toType(SqlType.BOOLEAN));
					else if (param.getParameterType() == ParameterType.INPUT)
						csmt.setBoolean(nameParam, Boolean.parseBoolean(param.getValue().toString()));
				}
				else if (param.getType() == SqlType.FLOAT)
				{
					if (param.getParameterType() == ParameterType.OUTPUT)
						csmt.registerOutParameter(nameParam, Convert.toType(SqlType.FLOAT));
					else if (param.getParameterType() == ParameterType.INPUT)
						csmt.setFloat(nameParam, Float.parseFloat(param.getValue().toString()));
				}
			}
			return csmt;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			closeConnection();
			dB = null;
		}
		return null;
	}

	private String cutSignalCharacter(String nameParam)
	{
		if (nameParam != null && !nameParam.isEmpty())
			if (nameParam.startsWith(signalParameter))
				nameParam = nameParam.substring(1);
		return nameParam;
	}

	/**
	 * Columns come from metadata read at the first row, so an empty result gives a Table with null
	 * columns and no rows. The table name is taken from column 1, and string columns also record
	 * their display size.
	 */
	private Table mappingResultSet(ResultSet rs)
	{
		
		ColumnCollection columnCollection = null;
		RowCollection rowCollection = null;
		int size = 0;
		boolean firstRow = true;
		String tableName = "";
		try
		{
			while (rs.next())
			{
				Row row;

				if (firstRow)
				{
					size = rs.getMetaData().getColumnCount();
					firstRow = false;
					columnCollection = new ColumnCollection();
					row = new Row();
					if (size != 0)
						tableName = rs.getMetaData().getTableName(1);
					for (int i = 1; i <= size; i++)
					{
						String typeName = Convert.toType(rs.getMetaData().getColumnTypeName(i));
						Column column = new Column(rs.getMetaData().getColumnName(i),typeName);
						if(typeName.equals("java.lang.String"))
							column.setLengthType(rs.getMetaData().getColumnDisplaySize(i));
						columnCollection.addColumn(column);
						
						Object o = Convert.escapeTypeString(rs.getObject(i));
						
						Cell cell = new Cell(o);
						row.addCell(cell);
					}
					rowCollection = new RowCollection(columnCollection);
				}
				else
				{
					row = new Row();
					for (int i = 1; i <= size; i++)
					{
						Cell cell = new Cell(Convert.escapeTypeString(rs.getObject(i)));
						row.addCell(cell);
					}
				}
				rowCollection.addRow(row);
			}
			Table table = new Table(tableName, columnCollection);
			if (rowCollection != null)
				table.setRowCollection(rowCollection);
			return table;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.print("Connect isnt't accepted");
			dB = null;
			closeConnection();
		}
		return null;
	}
}
