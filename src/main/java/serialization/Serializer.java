package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * A generic interface for serialization and deserialization
 * of a particular object to or from a given format.
 */
public interface Serializer
{
    /**
     * Returns the descriptor of the serialized type.
     */
    SerialDescriptor getDescriptor();

    /**
     * Writes the [value] to the given [encoder].
     */
    void serialize(
        Encoder encoder,
        Object value
    );

    /**
     * Reads an element from the given [decoder] and returns it.
     */
    Object deserialize(Decoder decoder);
}
