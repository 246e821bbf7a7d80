/*
 * Supplies settings for an MS SQL Server database reached through an ODBC data source with the
 * JDBC-ODBC bridge driver. Inputs are read through the driverContainer given to setContainer and
 * numbered 1 DSN, 2 username, 3 password, 4 test servlet. Unlike the PostgreSQL classes, dates and
 * date-times share the DATETIME type, binary and blob data both use IMAGE, and date values are
 * written as plain quoted literals.
 */
package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

public class SQLServerConfig implements driverParams {
    
    driverContainer theContainer = null;
    
    public String[][] getParameters() {
        return new String[][] { {"ODBC data source name (DSN):", ""},
                                {"Username (optional):", ""},
                                {"Password (optional):", ""},
                                {"Servlet for test:", ""}
                              };
    }
    
    public void setContainer(driverContainer aContainer) {
        theContainer = aContainer;
    }
    
    public int getDBType() {
        return 2;
    }
    
    public String getDescription() {
        return "MS SQLServer database (ODBC)";
    }
    
    public String getJdbcDriver() {
        return "sun.jdbc.odbc.JdbcOdbcDriver";
    }
    
    public String getJdbcUrl() {
        return "jdbc:odbc:" + theContainer.getParameter(1);
    }
    
    public String getJdbcUsername() {
        return theContainer.getParameter(2);
    }
    
    public String getJdbcPassword() {
        return theContainer.getParameter(3);
    }
    
    public String getJdbcDoubleType() {
        return "DOUBLE PRECISION";
    }
    
    public String getJdbcIntegerType() {
        return "INTEGER";
    }
    
    public String getJdbcLongIntegerType() {
        return "BIGINT";
    }
    
    public String getJdbcTextType() {
        return "VARCHAR";
    }
    
    public String getJdbcDateType() {
        return "DATETIME";
    }
    
    /**
     * No conversion function wraps this literal, so the year, month and day tokens run together
     * inside the quotes and the server must read that string as a date.
     */
    public String getDateTypeInsertString() {
        return "'_year__month__day_'";
    }
    
    public String getJdbcDateTimeType() {
        return "DATETIME";
    }
    
    /**
     * Adds a space and colon-separated hour, minute and second after the date tokens, giving the
     * shape 'yyyymmdd hh:mm:ss' once filled.
     */
    public String getDateTimeTypeInsertString() {
        return "'_year__month__day_ _hour_:_minute_:_second_'";
    }
    
    public String getJdbcBinaryType() {
        return "IMAGE";
    }
    
    public String getJdbcBlobType() {
        return "IMAGE";
    }
    
    public String getJdbcUpdateableResultsets() {
        return "Y";
    }
    
    public String getFinalWarnings() {
        return "Please verify that the specified 'ODBC data source name (DSN)' is available";
    }
    
    public String getSridToUse() {
        return null;
    }
    
    public String getTestServlet() {
        return theContainer.getParameter(4);
    }
        
    /**
     * Only the password (3) is reported as not savable.
     */
    @Override
    public boolean CanSaveParameter(int ParamIndex) {
        if(ParamIndex == 3)
            return false;
        else
            return true;
    }

    /**
     * Only the DSN (1) is requested; all other numbers return false.
     */
    @Override
    public boolean IsParameterRequested(int ParamIndex) {
        if(ParamIndex == 1)
            return true;
        else
            return false;
    }
    
    String[] ParamDescr = { 
        "<HTML>The ODBC data source name (DSN) used for the connection<BR>(Required parameter)",
        "<HTML>The Username used for the connection<BR>(Optional parameter, may be empty if no Username is set)",
        "<HTML>The Password used for the connection<BR>(Optional parameter, may be empty if no Password is set)",
        "<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)"        
    };
    /**
     * Zero-based lookup, so valid indexes are 0 to 3; others throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public String GetParameterDescr(int ParamIndex) {
        return ParamDescr[ParamIndex];
    }
}
