/*
 * Generic listener for connection status codes and received data, both tagged with an int type.
 */
package app.netty.client;

public interface DataListener<T> {

    void onStatus(int status, int type);

    void onData(T data, int type);

}
