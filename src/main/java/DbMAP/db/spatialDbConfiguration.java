package DbMAP.db;

/**
 * What the spatial layer needs to know of a database: its type (0 or 1 Oracle Spatial, 2 SDA
 * bytes in a binary column, 3 PostGIS, 4 MySQL GIS) and the SRID to use (null or "" for none).
 */
public interface spatialDbConfiguration
{
  public int getDbType();

  /**
   * Null or blank means none; each spatial interface then puts in its own no-SRID value.
   */
  public String getSrid();
}
