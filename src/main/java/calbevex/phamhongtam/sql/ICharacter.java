/*
 * Markers for inlining: "@" prefixes parameter names, single quotes get doubled.
 */
package calbevex.phamhongtam.sql;

public interface ICharacter
{
	public static final String signalParameter = "@";
	public static final String signalDangeous = "'";
	public static final String signalDangeousReplace ="''";
}
