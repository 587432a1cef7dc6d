/*
 * OUTPUT parameters are registered before execution and read back afterwards; INPUT ones are
 * bound.
 */
package calbevex.phamhongtam.sql;

public enum ParameterType
{
	OUTPUT,
	INPUT
}
