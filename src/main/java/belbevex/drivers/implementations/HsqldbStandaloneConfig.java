package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

/**
 * Parameters: 1 database file, 2 username, 3 password, 4 test servlet.
 */
public class HsqldbStandaloneConfig implements driverParams
{
	/**
	 * Ορισμός της reference στον driver container
	 */
	driverContainer theContainer = null;

	/**
	 * Ορίζει τις εμφανίσιμες παραμέτρους του container
	 */
	public String[][] getParameters()
	{
		return new String[][]
		{
			{ "Database file name:", "" },
			{ "Username:", "" },
			{ "Password:", "" },
			{ "Servlet for test:", "" }
		};
	}

	/**
	 * Ορίζει το container
	 */
	public void setContainer( driverContainer aContainer )
	{
		theContainer = aContainer;
	}

	/**
	 * Ορίζει το τύπο της βάσης
	 */
	public int getDBType()
	{
		return 2;
	}

	/**
	 * Ορίζει την περιγραφή της βάσης
	 */
	public String getDescription()
	{
		return "HSQLDB (Standalone / In-Process)";
	}

	/**
	 * Ορίζει το jdbcDriver string
	 */
	public String getJdbcDriver()
	{
		return "org.hsqldb.jdbcDriver";
	}
	
	/**
	 * Ορίζει το jdbcUrl string
	 */
	public String getJdbcUrl()
	{
		// Parameter 1 is appended directly after the prefix; for example "data/db" gives
		// "jdbc:hsqldb:data/db;shutdown=true". The property shuts the database down when its last
		// connection closes, so a disconnect writes every committed row to the files.
		return "jdbc:hsqldb:" + theContainer.getParameter( 1 ) + ";shutdown=true";
	}
	
	/**
	 * Ορίζει το jdbcUsername string
	 */
	public String getJdbcUsername()
	{
		return theContainer.getParameter( 2 );
	}
	
	/**
	 * Ορίζει το jdbcPassword string
	 */
	public String getJdbcPassword()
	{
		return theContainer.getParameter( 3 );
	}
	
	
	// Ορίζει το Δεκαδικό τύπο του sql
	public String getJdbcDoubleType()
	{
		return "DOUBLE PRECISION";
	}
	
	// Ορίζει το Ακέραιο τύπο του sql
	public String getJdbcIntegerType()
	{
		return "INTEGER";
	}
	
	// Ορίζει το Μεγάλο Ακέραιο τύπο του sql
	public String getJdbcLongIntegerType()
	{
		return "BIGINT";
	}

	// Ορίζει το jdbcTYPE_VARCHAR string
	public String getJdbcTextType()
	{
		return "VARCHAR";
	}

	// Ορίζει το jdbcTYPE_DATE string
	public String getJdbcDateType()
	{
		return "DATE";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας κατά την Insert σε πρόταση
	public String getDateTypeInsertString()
	{
		// The placeholders are replaced by the caller; the single quotes make the result a quoted
		// SQL literal.
		return "'_year_-_month_-_day_'";
	}

	// Ορίζει το jdbcTYPE_DATETIME string
	public String getJdbcDateTimeType()
	{
		return "DATETIME";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας-ώρας κατά την Insert σε πρόταση
	public String getDateTimeTypeInsertString()
	{
		return "'_year_-_month_-_day_ _hour_:_minute_:_second_'";
	}

	// Ορίζει το jdbcBINARY string
	public String getJdbcBinaryType()
	{
		return "BINARY";
	}

	// Ορίζει το jdbcBLOB string
	public String getJdbcBlobType()
	{
		return "BINARY";
	}

	// Ορίζει αν υποστηρίζονται Updateable Resultsets
	public String getJdbcUpdateableResultsets()
	{
		return "N";
	}
	
	// Ορίζει τα warnings που θα εμφανισθούν στην τελική σύμφωνα με το driver
	public String getFinalWarnings()
	{
		return "Please place the JDBC JAR in the 'jdbc' subfolder.";
	}

	// Ορίζει το SRID που θα χρησιμοποιηθεί (null = κανένα)
	public String getSridToUse()
	{
		return null;
	}

	
	// Παίρνει ένα URL δικτύου στο οποίο θα γίνει το test
	public String getTestServlet()
	{
		return theContainer.getParameter( 4 );
	}
	
	/**
	 * Ορίζει αν το value της συγκεκριμένης παραμέτρου μπορεί να αποθηκευθεί
	 */
	public boolean CanSaveParameter( int ParamIndex )
	{
		// Index 3 is the password row in this driver's 1-based numbering.
		if( ParamIndex == 3 ) // ο κωδικός χρήστη (Password)
			{
				return false; // να μην αποθηκευθεί το value του
			}
		else
			{
				return true;
			}
	}
	
	/**
	 * Ορίζει αν η συγκεκριμένη παράμετρος θα ζητηθεί από το χρήστη
	 */
	public boolean IsParameterRequested( int ParamIndex )
	{
		// Only the file name is requested; username and password may stay empty.
		if( ParamIndex == 1 ) // ζητείται μόνο το όνομα του αρχείου της βάσης
			{
				return true;
			}
		else
			{
				return false;
			}
	}
	
	String[] ParamDescr = {
		"<HTML>The Database file name used for the connection<BR>(Required parameter)",
		"<HTML>The Username used for the connection<BR>(Optional parameter, may be empty if no Username is set)",
		"<HTML>The Password used for the connection<BR>(Optional parameter, may be empty if no Password is set)",
		"<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)"
	};
	
	/**
	 * Επιστρέφει την περιγραφή της συγκεκριμένης παραμέτρου
	 */
	public String GetParameterDescr( int ParamIndex )
	{
		// Indexed from 0, unlike getParameter, so index 4 throws; index 1 returns the username
		// text.
		return ParamDescr[ParamIndex];
	}
	

}
