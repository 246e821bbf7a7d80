package DbMAP.utils.spatial;

import DbMAP.utils.MemShape;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTWriter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The common part of the spatial interfaces: the shape goes to the database as WKT in one bound
 * parameter, inside the database's own constructor (literalFor), and comes back as WKB.
 */
public abstract class WktSpatialInterface implements SpatialDatabaseInterface
{
  protected final GeometryFactory factory = new GeometryFactory();
  protected final int srid;
  protected MemShape shape;

  protected WktSpatialInterface(String srid, int noSrid)
  {
    // A non-numeric SRID throws NumberFormatException here, when the interface is built.
    this.srid = (srid == null || srid.trim().equals("")) ? noSrid : Integer.parseInt(srid.trim());
  }

  /** The constructor of the column's geometry from the '?' holding the WKT. */
  protected abstract String literalFor(MemShape shape);

  /** The geometry as the database wants it. */
  protected Geometry adapt(Geometry g)
  {
    return g;
  }

  public void setMemShape(MemShape shape)
  {
    // A shape without points counts as none, so the literal is NULL and nothing is bound.
    this.shape = (shape == null || shape.X == null || shape.X.length == 0) ? null : shape;
  }

  public String getCurrentShapeLiteral()
  {
    return shape == null ? "NULL" : literalFor(shape);
  }

  public int numOfParametersRequired()
  {
    // Must match the '?' count of getCurrentShapeLiteral: 1 with a shape, 0 for NULL.
    return shape == null ? 0 : 1;
  }

  public void setCurrentShapeValue(PreparedStatement ps, int firstIndex) throws SQLException
  {
    // Call only when a shape is set; with none, the literal has no '?'.
    ps.setString(firstIndex, new WKTWriter().write(adapt(shape.toGeometry(factory))));
  }
}
