/*
 * Builds a jTDS JDBC connection to SQL Server from six inputs read back by number through the
 * driverContainer given to setContainer: 1 server, 2 port, 3 database, 4 username, 5 password, 6
 * test servlet. setContainer must come first because theContainer starts as null. Type names and
 * date literals match the ODBC SQL Server configuration, and getSridToUse always returns null.
 */
package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

/**
 * Configurazione dei parametri di connessione ad un sistema di gestione di database
 * relazionali Sql Server
 */
public class SQLServer_JDBCConfig implements driverParams {
    
    driverContainer theContainer = null;
    
    public String[][] getParameters() {
        // The default port 1433 is in the second row, so it is read back as parameter 2.
        return new String[][] { {"SQLserver server:", "127.0.0.1"},
                                {"SQLserver port:", "1433"},
                                {"SQLserver database:", ""},
                                {"Username:", ""},
                                {"Password:", ""},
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
        return "MS SQLServer database (JDBC)";
    }
    public String getJdbcDriver() {
        return "net.sourceforge.jtds.jdbc.Driver";
    }
    public String getJdbcUrl() {
        return "jdbc:jtds:sqlserver://" + theContainer.getParameter(1) + ":" + theContainer.getParameter(2) + "/" + theContainer.getParameter(3);
    }
    public String getJdbcUsername() {
        return theContainer.getParameter(4);
    }
    public String getJdbcPassword() {
        return theContainer.getParameter(5);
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
    public String getDateTypeInsertString() {
        return "'_year__month__day_'";
    }
    public String getJdbcDateTimeType() {
        return "DATETIME";
    }
    public String getDateTimeTypeInsertString() {
        // Fills to a quoted literal shaped 'yyyymmdd hh:mm:ss', keeping the space and colons from
        // this template.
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
        return theContainer.getParameter(6);
    }
        
    /**
     * Only the password (5) is reported as not savable.
     */
    @Override
    public boolean CanSaveParameter(int ParamIndex) {
        if(ParamIndex == 5)
            return false;
        else
            return true;
    }

    /**
     * Only the test servlet (6) is skipped, so username and password are requested here, matching
     * their Required descriptions.
     */
    @Override
    public boolean IsParameterRequested(int ParamIndex) {
        if(ParamIndex == 6)
            return false;
        else
            return true;
    }
    
    String[] ParamDescr = { 
        "<HTML>The SQLserver server used for the connection<BR>(Required parameter)",
        "<HTML>The SQLserver port server used for the connection<BR>(Required parameter)",
        "<HTML>The SQLserver database server used for the connection<BR>(Required parameter)",
        "<HTML>The Username used for the connection<BR>(Required parameter)",
        "<HTML>The Password used for the connection<BR>(Required parameter)",
        "<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)"        
    };
    /**
     * Zero-based lookup, so valid indexes are 0 to 5; others throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public String GetParameterDescr(int ParamIndex) {
        return ParamDescr[ParamIndex];
    }
}
