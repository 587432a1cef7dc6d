/*
 * Like IQuery, but runs stored procedure calls described by a Store.
 */
package calbevex.phamhongtam.sql;

import calbevex.phamhongtam.data.Table;

import java.sql.ResultSet;

public interface IStore
	{
		ResultSet executeStore(Store model);
		Boolean executeNonStore(Store model);
		Table executeByStore(Store model);	
	}
