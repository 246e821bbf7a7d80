package DbMAP.utils.spatial;

import DbMAP.utils.MemShape;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Turns shapes into the SQL of one spatial database, and reads its geometries back.
 */
public interface SpatialDatabaseInterface
{
  /** The SQL that reads the geometry column in a SELECT as WKB. */
  public String getGeometryExprForSelect(String column);

  /** The shape the next literal is for; null for none. */
  public void setMemShape(MemShape shape);

  /** The SQL value of the current shape for an INSERT, NULL when there is none. */
  public String getCurrentShapeLiteral();

  /** How many '?' the current literal holds. */
  public int numOfParametersRequired();

  /** Binds the '?' of the current literal from firstIndex on. */
  public void setCurrentShapeValue(PreparedStatement ps, int firstIndex) throws SQLException;
}
