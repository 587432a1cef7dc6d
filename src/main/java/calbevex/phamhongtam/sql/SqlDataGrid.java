/*
 * Pages a query through T-SQL temporary tables. The constructor inlines the parameters, then
 * binding runs a count batch and, when rows exist, a batch that numbers the rows and keeps one
 * range.
 */
package calbevex.phamhongtam.sql;

import calbevex.phamhongtam.data.Table;

import java.sql.ResultSet;

public class SqlDataGrid
{
	private DBDriver dbDriver;
	private Query query;
	private Integer indexRow,length;
	private Integer total;
	private Table table;
	
	/**
	 * A "#" prefix marks a session-local temporary table, which is dropped when its connection
	 * closes.
	 */
	private String nameAllRowsTable = "#TEMPA_TABLE_123456789_A";
	private String nameNumberedRowsTable = "#TEMPA_TABLE_123456789_B";
	private String nameRowNumberColumn = "TEMP_COLUMN_123456789_1";

	public SqlDataGrid(Query query,DBDriver dbDriver)
	{
		this.dbDriver = dbDriver;
		this.query = query;
		// Inlines the parameters and then empties the collection, so later getQuery calls return
		// the same text; this modifies the caller's Query.
		this.query.setQuery(query.getQuery());
		this.query.setParameterCollection(new SqlParameterCollection());
		this.indexRow = 0 ;
		this.total = 0;
		this.length = 0;
		binding();
	}
	
	
	private String mappingQueryCount()
	{
		// Replaces only the first FROM word, in any case, with "INTO temp FROM", then counts the
		// copied rows in the same batch.
		String countQuery = this.query.getQuery().replaceFirst("(?i)\\bFROM\\b", " INTO " + nameAllRowsTable + " FROM ");
		countQuery += " SELECT COUNT(*) AS TOTAL FROM "  + nameAllRowsTable ;
		return countQuery;
	}
	
	private String mappingQueryPage()
	{
		// Example: indexRow 11 and total 10 give rows 11 to 20; the defaults 0 and 0 give BETWEEN
		// 0 AND length, which is every row.
		int lastRow = total+indexRow-1;
		
		if(total == 0)
			lastRow = this.length;
		
		String pageQuery = " SELECT *,ROW_NUMBER() OVER(ORDER BY ISNULL('','')) AS "+ nameRowNumberColumn+ " INTO "+ nameNumberedRowsTable +" FROM "+ nameAllRowsTable +
				   " SELECT * FROM "+ nameNumberedRowsTable+" WHERE "+nameNumberedRowsTable +"."+nameRowNumberColumn +" BETWEEN "+this.indexRow + " AND "  + 
				   lastRow;

		
		// Copies the rows again because the count batch's connection, and its temp table, are
		// gone.
		String selectInto = this.query.getQuery().replaceFirst("(?i)\\bFROM\\b", " INTO " + nameAllRowsTable + " FROM ");
		return selectInto + " " +pageQuery;
		
		
	}	
	
	/**
	 * Takes effect only at the next binding call.
	 */
	public void setNumRowToShow(int indexRow,int total)
	{	
		this.indexRow = indexRow;
		this.total = total;
	}
	
	public int getLength()
	{
		return this.length;
	}
	
	public void setQuery(Query query)
	{
		this.query = query;
	}
	
	public void binding()
	{
		Query countQuery = new Query();
		countQuery.setParameterCollection(query.parameterCollection);
		countQuery.setQuery(mappingQueryCount());
		ResultSet rs = SqlDB.getInstances(dbDriver).executeQuery(countQuery);

		try
		{
			while(rs.next())
				this.length = rs.getInt("TOTAL");
			rs.close();
			SqlDB.getInstances(dbDriver).closeConnection();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (length > 0 )
		{
			Query pageQuery = new Query();
			pageQuery.setParameterCollection(this.query.getSqlParameterCollection());
			pageQuery.setQuery(mappingQueryPage());
			this.table = SqlDB.getInstances(dbDriver).executeByQuery(pageQuery);
			// Drops the row-number column, which SELECT * with ROW_NUMBER places last.
			if (this.table != null)
				this.table.deleteColumn(this.table.getColumnLength() - 1);
		}
	}

	public Table getTable()
	{
		return this.table;
	}

}
