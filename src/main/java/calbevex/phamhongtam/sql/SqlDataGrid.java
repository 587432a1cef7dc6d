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
	
	private String nameTEMPTableA = "#TEMPA_TABLE_123456789_A";
	private String nameTEMPTableB = "#TEMPA_TABLE_123456789_B";
	private String nameTEMPColumn = "TEMP_COLUMN_123456789_1";

	public SqlDataGrid(Query query,DBDriver dbDriver)
	{
		this.dbDriver = dbDriver;
		this.query = query;
		this.query.setQuery(query.getQuery());
		this.query.setParameterCollection(new SqlParameterCollection());
		this.indexRow = 0 ;
		this.total = 0;
		this.length = 0;
		binding();
	}
	
	
	private String mappingQueryCOUNT()
	{
		String str = "";
		String queryTEMP2 = this.query.getQuery();
		str = queryTEMP2.replaceFirst("(?i)\\bFROM\\b", " INTO " + nameTEMPTableA + " FROM ");
		str += " SELECT COUNT(*) AS TOTAL FROM "  + nameTEMPTableA ;
		return str;
	}
	
	private String mappingQueryVirtual()
	{
		String queryTEMP1;
		
		int totalTemp = total+indexRow-1;
		
		if(total == 0)
			totalTemp = this.length;
		
		queryTEMP1 = " SELECT *,ROW_NUMBER() OVER(ORDER BY ISNULL('','')) AS "+ nameTEMPColumn+ " INTO "+ nameTEMPTableB +" FROM "+ nameTEMPTableA +
				   " SELECT * FROM "+ nameTEMPTableB+" WHERE "+nameTEMPTableB +"."+nameTEMPColumn +" BETWEEN "+this.indexRow + " AND "  + 
				   totalTemp;

		
		String queryTEMP2 = this.query.getQuery();
		queryTEMP2 = queryTEMP2.replaceFirst("(?i)\\bFROM\\b", " INTO " + nameTEMPTableA + " FROM ");
		queryTEMP1 = queryTEMP2 + " " +queryTEMP1;
		return queryTEMP1;
		
		
	}	
	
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
		Query queryTEMP2 = new Query();
		queryTEMP2.setQuery(query.getQuery());
		queryTEMP2.setParameterCollection(query.parameterCollection);
		queryTEMP2.setQuery(mappingQueryCOUNT());
		ResultSet rs = SqlDB.getInstances(dbDriver).executeQuery(queryTEMP2);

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
			Query queryTEMP1 = new Query();
			queryTEMP1.setQuery(this.query.getQuery());
			queryTEMP1.setParameterCollection(this.query.getSqlParameterCollection());
			queryTEMP1.setQuery(mappingQueryVirtual());
			this.table = SqlDB.getInstances(dbDriver).executeByQuery(queryTEMP1);
			if (this.table != null)
				this.table.deleteColumn(this.table.getColumnLength() - 1);
		}
	}

	public Table getTable()
	{
		return this.table;
	}

}
