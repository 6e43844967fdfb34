/*
 * Data binding merges the mappers that collectDependencies returns; this one adds the library's
 * base adapters mapper and resolves no layout, view or tag itself.
 */
package com.prinetra.baselibrary.ezvizsdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The EZVIZ module has no binding layouts: every lookup falls through to the other mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // BR id 0 is the _all field that data binding defines in every module; any other id is unknown
    // here and gives null.
    return localId == 0 ? "_all" : null;
  }
}
