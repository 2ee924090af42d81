package com.facebook.fresco.sample.instrumentation;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.Log;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A SimpleDraweeView whose controller listener reports each request to a PerfListener.
 */
public class InstrumentedDraweeView extends SimpleDraweeView implements Instrumented {

	private String tag;
	private PerfListener perfListener;
	private boolean requestRunning;

	private final ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {

		@Override
		public void onSubmit(String id, Object callerContext) {
			if (perfListener != null) {
				requestRunning = true;
				perfListener.reportStart();
			}
		}

		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
			if (perfListener != null && requestRunning) {
				requestRunning = false;
				perfListener.reportSuccess();
			}
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			Log.w("InstrumentedDraweeView", tag + " failed", throwable);
			if (perfListener != null && requestRunning) {
				requestRunning = false;
				perfListener.reportFailure();
			}
		}

		@Override
		public void onRelease(String id) {
			if (perfListener != null && requestRunning) {
				requestRunning = false;
				perfListener.reportCancellation();
			}
		}
	};

	public InstrumentedDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	@Override
	public void initInstrumentation(String tag, PerfListener perfListener) {
		this.tag = tag;
		this.perfListener = perfListener;
	}

	public ControllerListener<ImageInfo> getListener() {
		return listener;
	}
}
