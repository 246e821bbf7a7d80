package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

/**
 * Parameters: 1 DSN, 2 username, 3 password, 4 test servlet.
 */
public class MSAccessConfig implements driverParams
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
			{ "ODBC data source name (DSN):", "" },
			{ "Username (optional):", "" },
			{ "Password (optional):", "" },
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
		return "MS Access database (ODBC)";
	}

	/**
	 * Ορίζει το jdbcDriver string
	 */
	public String getJdbcDriver()
	{
		return "sun.jdbc.odbc.JdbcOdbcDriver";
	}
	
	/**
	 * Ορίζει το jdbcUrl string
	 */
	public String getJdbcUrl()
	{
		// For example, a DSN of "mydb" gives "jdbc:odbc:mydb".
		return "jdbc:odbc:" + theContainer.getParameter( 1 );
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
		return "DOUBLE";
	}
	
	// Ορίζει το Ακέραιο τύπο του sql
	public String getJdbcIntegerType()
	{
		return "LONG";
	}
	
	// Ορίζει το Μεγάλο Ακέραιο τύπο του sql
	public String getJdbcLongIntegerType()
	{
		return "LONG";
	}

	// Ορίζει το jdbcTYPE_VARCHAR string
	public String getJdbcTextType()
	{
		return "TEXT";
	}

	// Ορίζει το jdbcTYPE_DATE string
	public String getJdbcDateType()
	{
		return "DATE";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας κατά την Insert σε πρόταση
	public String getDateTypeInsertString()
	{
		// Access date literal, wrapped in #.
		return "#_year_/_month_/_day_#";
	}

	// Ορίζει το jdbcTYPE_DATETIME string
	public String getJdbcDateTimeType()
	{
		return "DATE";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας-ώρας κατά την Insert σε πρόταση
	public String getDateTimeTypeInsertString()
	{
		return "#_year_/_month_/_day_ _hour_:_minute_:_second_#";
	}

	// Ορίζει το jdbcBINARY string
	public String getJdbcBinaryType()
	{
		return "OLEOBJECT";
	}

	// Ορίζει το jdbcBLOB string
	public String getJdbcBlobType()
	{
		return "OLEOBJECT";
	}

	// Ορίζει αν υποστηρίζονται Updateable Resultsets
	public String getJdbcUpdateableResultsets()
	{
		return "Y";
	}
	
	// Ορίζει τα warnings που θα εμφανισθούν στην τελική σύμφωνα με το driver
	public String getFinalWarnings()
	{
		return "Please verify that the specified 'ODBC data source name (DSN)' is available";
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
		// Index 3 is the password row here as well.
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
		if( ParamIndex == 1 ) // ζητείται μόνο το DSN
			{
				return true;
			}
		else
			{
				return false;
			}
	}
	
	String[] ParamDescr = {
		"<HTML>The ODBC data source name (DSN) used for the connection<BR>(Required parameter)",
		"<HTML>The Username used for the connection<BR>(Optional parameter, may be empty if no Username is set)",
		"<HTML>The Password used for the connection<BR>(Optional parameter, may be empty if no Password is set)",
		"<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)"
	};
	
	/**
	 * Επιστρέφει την περιγραφή της συγκεκριμένης παραμέτρου
	 */
	public String GetParameterDescr( int ParamIndex )
	{
		// Indexed from 0, so index 4 throws an ArrayIndexOutOfBoundsException.
		return ParamDescr[ParamIndex];
	}
	

}
