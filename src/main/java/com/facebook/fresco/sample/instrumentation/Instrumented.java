package com.facebook.fresco.sample.instrumentation;

/**
 * A view whose image requests report to a PerfListener.
 */
public interface Instrumented {

	void initInstrumentation(String tag, PerfListener perfListener);
}
