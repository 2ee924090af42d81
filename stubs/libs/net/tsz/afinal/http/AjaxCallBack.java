// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal is not on Maven Central): the
// answer of a FinalHttp request, delivered on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** The body text (get/post) or the saved file (download). */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status for an error answer, 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
