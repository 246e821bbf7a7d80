/*
 * Supplies the settings for a plain PostgreSQL connection over JDBC. The six labelled inputs from
 * getParameters are read back by number through the driverContainer given to setContainer, which
 * must be called before those getters because theContainer starts as null. Type names and date
 * templates are fixed PostgreSQL SQL, and getSridToUse always returns null, so no SRID is applied.
 */
package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

public class PostgreSQL_JDBCConfig implements driverParams {
    
    driverContainer theContainer = null;
    
    /**
     * A row's position counted from 1 matches the getParameter number used below: 1 server, 2
     * port, 3 database, 4 username, 5 password, 6 servlet.
     */
    public String[][] getParameters() {
        return new String[][] { {"PostgreSQL server:", "127.0.0.1"},
                                {"PostgreSQL port:", "5432"},
                                {"PostgreSQL database:", ""},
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
        return "PostgreSQL (JDBC)";
    }
    public String getJdbcDriver() {
        return "org.postgresql.Driver";
    }
    public String getJdbcUrl() {
        return "jdbc:postgresql://" + theContainer.getParameter(1) + ":" + theContainer.getParameter(2) + "/" + theContainer.getParameter(3);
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
        return "DATE";
    }
    public String getDateTypeInsertString() {
        return "to_date('_year__month__day_','YYYYMMDD')";
    }
    public String getJdbcDateTimeType() {
        return "TIMESTAMP";
    }
    public String getDateTimeTypeInsertString() {
        // The HH24MISS part of the mask expects two-digit, 24-hour hour, minute and second tokens
        // appended directly after the eight-digit date.
        return "to_timestamp('_year__month__day__hour__minute__second_','YYYYMMDDHH24MISS')";
    }
    public String getJdbcBinaryType() {
        return "BYTEA";
    }
    public String getJdbcBlobType() {
        return "BYTEA";
    }
    public String getJdbcUpdateableResultsets() {
        return "N";
    }
    public String getFinalWarnings() {
        return "Please place the JDBC JAR in the 'jdbc' subfolder.";
    }
    public String getSridToUse() {
        return null;
    }
    public String getTestServlet() {
        return theContainer.getParameter(6);
    }
    
    /**
     * The password (5) is never reported as savable; every other number is.
     */
    @Override
    public boolean CanSaveParameter(int ParamIndex) {
        if(ParamIndex == 5)
            return false;
        else
            return true;
    }

    /**
     * Username, password and test servlet (4, 5, 6) are not requested, matching their optional
     * labels; any other number returns true.
     */
    @Override
    public boolean IsParameterRequested(int ParamIndex) {
        if(ParamIndex == 4)
            return false;
        else if(ParamIndex == 5)
            return false;
        else if(ParamIndex == 6)
            return false;
        else
            return true;
    }
    
    String[] ParamDescr = { 
        "<HTML>The PostgreSQL server used for the connection<BR>(Required parameter)",
        "<HTML>The PostgreSQL port server used for the connection<BR>(Required parameter)",
        "<HTML>The PostgreSQL database server used for the connection<BR>(Required parameter)",
        "<HTML>The Username used for the connection<BR>(Optional parameter, may be empty if no Username is set)",
        "<HTML>The Password used for the connection<BR>(Optional parameter, may be empty if no Password is set)",
        "<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)"        
    };
    /**
     * Zero-based lookup into ParamDescr, so valid indexes are 0 to 5; others throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public String GetParameterDescr(int ParamIndex) {
        return ParamDescr[ParamIndex];
    }
}
