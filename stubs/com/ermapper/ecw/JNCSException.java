package com.ermapper.ecw;

/**
 * Stand-in for the ECW SDK's error: the raster could not be opened.
 */
public class JNCSException extends Exception
{
  public JNCSException(String message)
  {
    super(message);
  }
}
