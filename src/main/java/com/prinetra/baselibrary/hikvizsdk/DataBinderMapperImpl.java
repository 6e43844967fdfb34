/*
 * Lets data binding find the generated binding for the fragment_real_play layout. Given that
 * layout's id and its inflated root view, it checks the root's tag and builds RealPlayBindingImpl;
 * it can also turn that tag back into the layout id.
 */
package com.prinetra.baselibrary.hikvizsdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.player.databinding.RealPlayBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the Hik player module's one layout, fragment_real_play (the SurfaceView realplay_sv), to
 * RealPlayBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Tag that data binding puts on the layout's root view. getDataBinder and getLayoutId both
   * compare against it.
   */
  private static final String TAG_FRAGMENT_REAL_PLAY = "layout/fragment_real_play_0";

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is returned as a dependency, so its layouts are looked up as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id gives null, leaving the lookup to other mappers.
    if (layoutId != R.layout.fragment_real_play) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (TAG_FRAGMENT_REAL_PLAY.equals(tag)) {
      return new RealPlayBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_real_play is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views are not mapped here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // An unknown or null tag maps to 0.
    return TAG_FRAGMENT_REAL_PLAY.equals(tag) ? R.layout.fragment_real_play : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }
}
