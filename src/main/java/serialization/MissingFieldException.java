package serialization;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;
import kotlinx.serialization.SerializationException;

/**
 * Exception that is thrown if there are some fields
 * that have not been received during deserialization.
 *
 * @see SerializationException
 */
public final class MissingFieldException
    extends SerializationException
{
    /** List of fields that were not received during deserialization. */
    public final List missingFields;

    /**
     * Creates a MissingFieldException for missing fields collection.
     */
    public MissingFieldException(
        String serialName,
        ArrayList missingFields
    )
    {
        // One missing field gives a message that quotes that field's name; two or more print the
        // whole list, so the wording matches the count. The first element must be a String or the
        // cast fails.
        super(
            missingFields.size() == 1
                ? StringsKt.append(
                      new StringBuilder("Field '"),
                      (String) missingFields.get( 0 ),
                      "' is required for type with serial name '",
                      serialName,
                      "', but it was missing"
                  ).toString()
                : "Fields " + missingFields
                  + " are required for type with serial name '" + serialName
                  + "', but they were missing",
            null
        );
        this.missingFields = missingFields;
    }

    /**
     * Constructs MissingFieldException with the specified detail message and cause.
     */
    public MissingFieldException(
        List path,
        String message,
        MissingFieldException cause
    )
    {
        // The path list becomes missingFields and the cause is chained through the base exception.
        super( message, cause );
        missingFields = path;
    }
}
