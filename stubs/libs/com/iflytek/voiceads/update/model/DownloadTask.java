// Stand-in for the iflytek voiceads ad SDK's com.iflytek.voiceads.update.model.DownloadTask (ad SDK,
// not on Maven Central): a plain stand-in, one download with the members DownloadNotifier calls.
// Status: 0 waiting, 1 starting, 2 downloading, 4 failed, 5 done.
package com.iflytek.voiceads.update.model;

public class DownloadTask {

	private long id;
	private String name;
	private int status;
	private boolean hidden;
	private long bytesDone;
	private long bytesTotal;
	private int progress;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	/** A task with an id. */
	public boolean isValid() {
		return id > 0;
	}

	public boolean isHidden() {
		return hidden;
	}

	public long getBytesDone() {
		return bytesDone;
	}

	public long getBytesTotal() {
		return bytesTotal;
	}

	/** Percent done. */
	public void setProgress(int progress) {
		this.progress = progress;
	}
}
