/*
 * DataCallback whose onData ignores every frame. CommDataFactory creates it.
 */
package app.car.control;

import com.priledor.lancomm.data.CommData;

import app.callback.DataCallback;

public final class EmptyCommListener implements DataCallback {
    public EmptyCommListener() {}

	@Override
	public void onData(CommData data) {
	}
}
