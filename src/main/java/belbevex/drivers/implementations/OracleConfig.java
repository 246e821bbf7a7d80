package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

/**
 * Parameters: 1 server, 2 port (default 1521), 3 database, 4 username, 5 password, 6 test servlet.
 */
public class OracleConfig implements driverParams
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
			{ "ORACLE server:", "127.0.0.1" },
			{ "ORACLE port:", "1521" },
			{ "ORACLE database:", "" },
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
		return "ORACLE (JDBC)";
	}

	/**
	 * Ορίζει το jdbcDriver string
	 */
	public String getJdbcDriver()
	{
		return "oracle.jdbc.OracleDriver";
	}
	
	/**
	 * Ορίζει το jdbcUrl string
	 */
	public String getJdbcUrl()
	{
		return "jdbc:oracle:thin:@" + theContainer.getParameter( 1 ) + ":" + theContainer.getParameter( 2 ) + ":" + theContainer.getParameter( 3 );
	}
	
	/**
	 * Ορίζει το jdbcUsername string
	 */
	public String getJdbcUsername()
	{
		return theContainer.getParameter( 4 );
	}
	
	/**
	 * Ορίζει το jdbcPassword string
	 */
	public String getJdbcPassword()
	{
		return theContainer.getParameter( 5 );
	}
	
	
	// Ορίζει το Δεκαδικό τύπο του sql
	public String getJdbcDoubleType()
	{
		return "NUMBER";
	}
	
	// Ορίζει το Ακέραιο τύπο του sql
	public String getJdbcIntegerType()
	{
		// Integer and long integer map to the same NUMBER(38,0).
		return "NUMBER(38,0)";
	}
	
	// Ορίζει το Μεγάλο Ακέραιο τύπο του sql
	public String getJdbcLongIntegerType()
	{
		return "NUMBER(38,0)";
	}

	// Ορίζει το jdbcTYPE_VARCHAR string
	public String getJdbcTextType()
	{
		return "VARCHAR2";
	}

	// Ορίζει το jdbcTYPE_DATE string
	public String getJdbcDateType()
	{
		return "DATE";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας κατά την Insert σε πρόταση
	public String getDateTypeInsertString()
	{
		return "to_date('_year__month__day_', 'yyyymmdd')";
	}

	// Ορίζει το jdbcTYPE_DATETIME string
	public String getJdbcDateTimeType()
	{
		return "DATE";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας-ώρας κατά την Insert σε πρόταση
	public String getDateTimeTypeInsertString()
	{
		// The hh24 mask expects a 24-hour, zero-padded hour placeholder.
		return "to_date('_year__month__day__hour__minute__second_', 'yyyymmddhh24miss')";
	}

	// Ορίζει το jdbcBINARY string
	public String getJdbcBinaryType()
	{
		return "LONG RAW";
	}

	// Ορίζει το jdbcBLOB string
	public String getJdbcBlobType()
	{
		return "LONG RAW";
	}

	// Ορίζει αν υποστηρίζονται Updateable Resultsets
	public String getJdbcUpdateableResultsets()
	{
		return "Y";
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
		return theContainer.getParameter( 6 );
	}
	
	/**
	 * Ορίζει αν το value της συγκεκριμένης παραμέτρου μπορεί να αποθηκευθεί
	 */
	public boolean CanSaveParameter( int ParamIndex )
	{
		// Row 5 is the password in this layout.
		if( ParamIndex == 5 )
			{
				return false;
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
		if( ParamIndex == 6 ) // το servlet για test (παρ. 6)
			{
				return false;
			}
		else
			{
				return true;
			}
	}
	
	String[] ParamDescr = {
		"<HTML>The ORACLE server used for the connection<BR>(Required parameter)",
		"<HTML>The ORACLE port used for the connection<BR>(Required parameter)",
		"<HTML>The ORACLE database used for the connection<BR>(Required parameter)",
		"<HTML>The Username used for the connection<BR>(Required parameter)",
		"<HTML>The Password used for the connection<BR>(Required parameter)",
		"<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)"
	};
	
	/**
	 * Επιστρέφει την περιγραφή της συγκεκριμένης παραμέτρου
	 */
	public String GetParameterDescr( int ParamIndex )
	{
		// Indexed from 0, so index 6 throws.
		return ParamDescr[ParamIndex];
	}
	

}
