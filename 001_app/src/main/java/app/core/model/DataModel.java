/*
 * An empty Serializable type with no fields or behaviour of its own.
 */
package app.core.model;

import java.io.Serializable;

public class DataModel implements Serializable {

}
