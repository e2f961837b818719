package serialization;

import decoding.ValueDecoder;
import descriptors.TypeDescriptor;
import encoding.ValueEncoder;

/**
 * A generic interface for serialization and deserialization
 * of a particular object to or from a given format.
 */
public interface Serializer
{
    /**
     * Returns the descriptor of the serialized type.
     */
    TypeDescriptor getDescriptor();

    /**
     * Writes the [value] to the given [encoder].
     */
    void serialize(
        ValueEncoder encoder,
        Object value
    );

    /**
     * Reads an element from the given [decoder] and returns it.
     */
    Object deserialize(ValueDecoder decoder);
}
