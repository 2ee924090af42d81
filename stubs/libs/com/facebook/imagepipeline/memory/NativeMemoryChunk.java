// Stand-in for Fresco 0.8.1's com.facebook.imagepipeline.memory.NativeMemoryChunk, whose native library
// (libmemchunk, built for Android only) cannot load on the JVM host: every image the pipeline fetches or
// decodes goes through it. Same members, the memory held in a Java byte array instead of native memory.
// Compiled into target/classes after the AAR's classes are unpacked there, so it takes the AAR class's place.
package com.facebook.imagepipeline.memory;

import com.facebook.common.internal.Preconditions;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

public class NativeMemoryChunk implements Closeable {

	private static final AtomicLong NEXT = new AtomicLong(1);

	private final long mNativePtr;
	private final int mSize;
	private final byte[] mData;
	private boolean mClosed;

	public NativeMemoryChunk(int size) {
		Preconditions.checkArgument(size > 0);
		mSize = size;
		mData = new byte[size];
		mNativePtr = NEXT.getAndAdd(size);
		mClosed = false;
	}

	public NativeMemoryChunk() {
		mSize = 0;
		mData = new byte[0];
		mNativePtr = 0;
		mClosed = true;
	}

	@Override
	public synchronized void close() {
		mClosed = true;
	}

	public synchronized boolean isClosed() {
		return mClosed;
	}

	public int getSize() {
		return mSize;
	}

	public synchronized int write(int nativeMemoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
		Preconditions.checkNotNull(byteArray);
		Preconditions.checkState(!isClosed());
		int actual = adjustByteCount(nativeMemoryOffset, count);
		checkBounds(nativeMemoryOffset, byteArray.length, byteArrayOffset, actual);
		System.arraycopy(byteArray, byteArrayOffset, mData, nativeMemoryOffset, actual);
		return actual;
	}

	public synchronized int read(int nativeMemoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
		Preconditions.checkNotNull(byteArray);
		Preconditions.checkState(!isClosed());
		int actual = adjustByteCount(nativeMemoryOffset, count);
		checkBounds(nativeMemoryOffset, byteArray.length, byteArrayOffset, actual);
		System.arraycopy(mData, nativeMemoryOffset, byteArray, byteArrayOffset, actual);
		return actual;
	}

	public synchronized byte read(int offset) {
		Preconditions.checkState(!isClosed());
		Preconditions.checkArgument(offset >= 0);
		Preconditions.checkArgument(offset < mSize);
		return mData[offset];
	}

	public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
		Preconditions.checkNotNull(other);
		Preconditions.checkArgument(other.mNativePtr != mNativePtr);
		// locks in address order, as the original does, so two copies cannot deadlock
		NativeMemoryChunk first = other.mNativePtr < mNativePtr ? other : this;
		NativeMemoryChunk second = first == this ? other : this;
		synchronized (first) {
			synchronized (second) {
				Preconditions.checkState(!isClosed());
				Preconditions.checkState(!other.isClosed());
				checkBounds(offset, other.mSize, otherOffset, count);
				System.arraycopy(mData, offset, other.mData, otherOffset, count);
			}
		}
	}

	public long getNativePtr() {
		return mNativePtr;
	}

	private int adjustByteCount(int offset, int count) {
		return Math.min(Math.max(0, mSize - offset), count);
	}

	private void checkBounds(int myOffset, int otherLength, int otherOffset, int count) {
		Preconditions.checkArgument(count >= 0);
		Preconditions.checkArgument(myOffset >= 0);
		Preconditions.checkArgument(otherOffset >= 0);
		Preconditions.checkArgument(myOffset + count <= mSize);
		Preconditions.checkArgument(otherOffset + count <= otherLength);
	}
}
