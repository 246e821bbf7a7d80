/*
 * Supplies PostgreSQL settings for a connection made through an ODBC data source with the
 * JDBC-ODBC bridge driver. There are only four inputs, so the getParameter numbers differ from the
 * JDBC variant: 1 DSN, 2 username, 3 password, 4 test servlet. setContainer must be called before
 * those values are read. The SQL type names and date templates are the same fixed PostgreSQL text
 * as in the JDBC configuration.
 */
package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

public class PostgreSQL_ODBCConfig implements driverParams {
    
    /**
     * Source of the entered values; null until setContainer runs.
     */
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
        return "PostgreSQL (ODBC)";
    }
    public String getJdbcDriver() {
        return "sun.jdbc.odbc.JdbcOdbcDriver";
    }
    public String getJdbcUrl() {
        // A DSN entered as pgdata gives jdbc:odbc:pgdata.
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
        return "DATE";
    }
    public String getDateTypeInsertString() {
        return "to_date('_year__month__day_','YYYYMMDD')";
    }
    public String getJdbcDateTimeType() {
        return "TIMESTAMP";
    }
    public String getDateTimeTypeInsertString() {
        return "to_timestamp('_year__month__day__hour__minute__second_','YYYYMMDDHH24MISS')";
    }
    public String getJdbcBinaryType() {
        return "BYTEA";
    }
    public String getJdbcBlobType() {
        return "BYTEA";
    }
    /**
     * Reports Y here, while the direct JDBC PostgreSQL configuration reports N.
     */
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
     * In this numbering parameter 3 is the password, and it is the only one reported as not
     * savable.
     */
    @Override
    public boolean CanSaveParameter(int ParamIndex) {
        if(ParamIndex == 3)
            return false;
        else
            return true;
    }

    /**
     * Only the DSN (1) is requested; every other number, in range or not, returns false.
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
