package com.prinetra.common_work;

/**
 * Constants which identify bindable fields in DataBinding layouts.
 */
@SuppressWarnings("all")
public class BR {
  /**
   * Id 0 stands for every bindable field at once; named fields start at 1.
   */
  public static final int _all = 0;

  public static final int showTitle = 1;
}
