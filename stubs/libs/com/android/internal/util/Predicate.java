// Stand-in for the platform interface com.android.internal.util.Predicate: the Fresco release the app
// uses (0.8.1) calls it, and Android's own copy is gone from the SDK 35 runtime that hosts the app here.
package com.android.internal.util;

public interface Predicate<T> {

	boolean apply(T t);
}
