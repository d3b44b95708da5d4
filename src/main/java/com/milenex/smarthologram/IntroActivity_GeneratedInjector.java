package com.milenex.smarthologram;

/** Generated entry point for injected members of {@link IntroActivity}. */
public interface IntroActivity_GeneratedInjector {
  /** Injects the injected fields in IntroActivity. */
  void injectIntroActivity(IntroActivity introActivity);
}
