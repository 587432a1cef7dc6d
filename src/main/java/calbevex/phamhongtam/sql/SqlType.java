/*
 * Value kinds: Query quotes only VARCHAR and CHAR when inlining, and SqlDB binds every kind.
 */
package calbevex.phamhongtam.sql;

public enum SqlType
{
	VARCHAR,
	INTEGER,
	BOOLEAN,
	DOUBLE,
	CHAR,
	FLOAT
}
