package serialization;

import bridge.StringFormats;

/**
 * Exception that is thrown if there is an unknown field during deserialization.
 *
 * @see SerialFormatException
 */
public class UnknownFieldException
    extends SerialFormatException
{
    public UnknownFieldException(
        int index
    )
    {
        // The message is built from the field index and a fixed prefix.
        super( StringFormats.concat( index, "An unknown field for index " ) );
    }

    public UnknownFieldException(
        String message
    )
    {
        super( message );
    }
}
