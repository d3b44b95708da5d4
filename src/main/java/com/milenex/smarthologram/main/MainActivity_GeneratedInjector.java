package com.milenex.smarthologram.main;

/** Generated entry point for injected members of {@link MainActivity}. */
public interface MainActivity_GeneratedInjector {
  /**
   * Takes the activity whose injected fields are to be set.
   */
  void injectMainActivity(MainActivity mainActivity);
}
