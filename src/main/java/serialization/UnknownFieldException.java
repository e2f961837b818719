package serialization;

import kotlinx.serialization.SerializationException;

/**
 * Exception that is thrown if there is an unknown field during deserialization.
 *
 * @see SerializationException
 */
public class UnknownFieldException
    extends SerializationException
{
    public UnknownFieldException(
        int index
    )
    {
        // The message is built from the field index and a fixed prefix.
        super( "An unknown field for index " + index );
    }

    public UnknownFieldException(
        String message
    )
    {
        super( message );
    }
}
