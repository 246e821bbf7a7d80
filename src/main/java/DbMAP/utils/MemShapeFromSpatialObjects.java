package DbMAP.utils;

import DbMAP.spatial_objects.SpatialObject;

/**
 * Builds the MemShape of a SpatialObject: SDA types 1 and 8 keep their type, 3 gives 2, 5 gives 3.
 */
public class MemShapeFromSpatialObjects
{
  public static MemShape fromSpatialObject(SpatialObject so)
  {
    MemShape ms = new MemShape();
    // Types 1 and 8 keep their code. 3 gives 2, and any other code, 5 included, gives 3.
    ms.Type = (so.type == 1 || so.type == 8) ? so.type : (so.type == 3 ? 2 : 3);
    ms.xmin = so.minX;
    ms.ymin = so.minY;
    ms.xmax = so.maxX;
    ms.ymax = so.maxY;
    // The arrays are cloned, so cleaning up the MemShape leaves so unchanged.
    ms.PartSizes = (int[]) so.partSizes.clone();
    ms.X = (double[]) so.x.clone();
    ms.Y = (double[]) so.y.clone();
    return ms;
  }
}
