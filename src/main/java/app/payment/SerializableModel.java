/*
 * Marker interface that makes the models implementing it Serializable.
 */
package app.payment;

import java.io.Serializable;

public interface SerializableModel extends Serializable {
}
