/*
 * Builds the Oracle Spatial SQL for a shape. The bound WKT is wrapped in an MDSYS.SDO_GEOMETRY
 * constructor with the SRID or NULL. Polygon geometries are rebuilt with exterior rings
 * counter-clockwise and holes clockwise before the base class writes them, and reads go through
 * SDO_UTIL.TO_WKBGEOMETRY.
 */
package DbMAP.utils.spatial;

import DbMAP.utils.MemShape;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Oracle Spatial: an MDSYS.SDO_GEOMETRY built from WKT with the SRID written in the SDO metadata
 * (NULL when none); exterior rings counter-clockwise and holes clockwise.
 */
public class OracleSpatialInterface extends WktSpatialInterface
{
  private final boolean hasSrid;

  public OracleSpatialInterface(String srid)
  {
    super(srid, 0);
    // Kept apart from srid because the base class turns a missing SRID into 0, which must still be
    // written as NULL.
    hasSrid = !(srid == null || srid.trim().equals(""));
  }

  public String getGeometryExprForSelect(String column)
  {
    return "SDO_UTIL.TO_WKBGEOMETRY(" + column + ")";
  }

  protected String literalFor(MemShape shape)
  {
    return "MDSYS.SDO_GEOMETRY(TO_CLOB(?)," + (hasSrid ? String.valueOf(srid) : "NULL") + ")";
  }

  protected Geometry adapt(Geometry g)
  {
    // The name test also catches MultiPolygon; lines and points pass through unchanged.
    if (!(g instanceof Polygon) && g.getGeometryType().indexOf("Polygon") == -1)
      return g;
    Polygon[] polygons = new Polygon[g.getNumGeometries()];
    for (int i=0; i<polygons.length; i++)
    {
      Polygon p = (Polygon) g.getGeometryN(i);
      LinearRing[] holes = new LinearRing[p.getNumInteriorRing()];
      for (int h=0; h<holes.length; h++)
        holes[h] = orient((LinearRing) p.getInteriorRingN(h), false);
      polygons[i] = factory.createPolygon(orient((LinearRing) p.getExteriorRing(), true), holes);
    }
    // One polygon comes back as a Polygon, so a MultiPolygon of one member is unwrapped.
    return polygons.length == 1 ? (Geometry) polygons[0] : factory.createMultiPolygon(polygons);
  }

  private LinearRing orient(LinearRing ring, boolean ccw)
  {
    return CGAlgorithms.isCCW(ring.getCoordinates()) == ccw ? ring : (LinearRing) ring.reverse();
  }
}
