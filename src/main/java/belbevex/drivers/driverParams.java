/*
 * Contract every database configuration fulfils. It supplies default parameter rows to a
 * driverContainer and keeps that container via setContainer. It then builds the JDBC URL,
 * credentials, SQL type names and date-literal templates from the container's current values.
 */
package belbevex.drivers;

public interface driverParams
{
	/**
	 * driverContainer calls this before getParameters, and every getter that reads container
	 * values needs it set first.
	 */
	public abstract void setContainer( driverContainer aContainer );

	public abstract String[][] getParameters();

	public abstract int getDBType();

	public abstract String getDescription();

	// belbevex παράμετροι
	public abstract String getJdbcDriver();

	public abstract String getJdbcUrl();

	public abstract String getJdbcUsername();

	public abstract String getJdbcPassword();

	public abstract String getJdbcDoubleType();

	public abstract String getJdbcIntegerType();

	public abstract String getJdbcLongIntegerType();

	public abstract String getJdbcTextType();

	public abstract String getJdbcDateType();

	public abstract String getDateTypeInsertString();

	public abstract String getJdbcDateTimeType();

	public abstract String getDateTimeTypeInsertString();

	public abstract String getJdbcBinaryType();

	public abstract String getJdbcBlobType();

	public abstract String getJdbcUpdateableResultsets();

	public abstract String getFinalWarnings();

	public abstract String getSridToUse();

	public abstract String getTestServlet(); // URL δικτύου στο οποίο θα γίνει το test

	// για να ελέγχεται ποια values θα αποθηκευθούν
	public abstract boolean CanSaveParameter( int ParamIndex );

	public abstract boolean IsParameterRequested( int ParamIndex );

	/**
	 * Implementations index their description array directly, so this index starts at 0, while
	 * CanSaveParameter and IsParameterRequested compare 1-based numbers as getParameter uses.
	 */
	public abstract String GetParameterDescr( int ParamIndex );
}
