package com.facebook.fresco.sample.instrumentation;

/**
 * Counts the image requests of instrumented views: started, succeeded, failed and cancelled.
 */
public class PerfListener {

	private int started;
	private int succeeded;
	private int failed;
	private int cancelled;

	public void reportStart() {
		started++;
	}

	public void reportSuccess() {
		succeeded++;
	}

	public void reportFailure() {
		failed++;
	}

	public void reportCancellation() {
		cancelled++;
	}

	public int getOutstandingRequests() {
		return started - succeeded - failed - cancelled;
	}
}
