/*
 * Holds a database type, an extra flag and an SRID given at construction, and returns the type and
 * SRID unchanged; the two-argument constructor leaves the SRID null.
 */
package DbMAP.db;

/**
 * A spatialDbConfiguration built from plain values.
 */
public class spatialDbConfigurationLite implements spatialDbConfiguration
{
  private final int dbType;
  private final boolean flag;
  private final String srid;

  public spatialDbConfigurationLite(int dbType, boolean flag, String srid)
  {
    this.dbType = dbType;
    this.flag = flag;
    this.srid = srid;
  }

  public spatialDbConfigurationLite(int dbType, boolean flag)
  {
    this(dbType, flag, null);
  }

  public int getDbType()
  {
    return dbType;
  }

  public String getSrid()
  {
    return srid;
  }
}
