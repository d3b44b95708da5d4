package com.milenex.smarthologram;

/** Generated entry point for injected members of {@link Application}. */
public interface Application_GeneratedInjector {
  /**
   * Takes the application instance whose members are to be filled in.
   */
  void injectApplication(Application application);
}
