/*
 * Callback contract that receives one CommData object per onData call.
 */
package app.callback;

import com.priledor.lancomm.data.CommData;

public interface DataCallback {

    void onData(CommData commData);

}
