/*
 * Holds one event's uuid, name and data map as a value: equality and hash cover all three fields,
 * and toString prints the uuid through UuidText.format.
 */
package analytics;

import java.util.Map;

import ids.UuidText;

public final class MigrationDto
{
    public final String uuid;

    public final String eventName;

    public final Map eventData;

    @Override
    public final boolean equals(
        Object obj
    )
    {
        if (this != obj) {
            if (obj instanceof MigrationDto) {
                final MigrationDto element = (MigrationDto) obj;
                // The fields are compared by calling equals on this object's values, so this needs
                // a non-null uuid, name and map.
                if ( uuid.equals( element.uuid ) &&
                     eventName.equals( element.eventName ) &&
                     eventData.equals( element.eventData ))
                {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Example: with uuid, name and data hashes 1, 2 and 3, the result is (1*31+2)*31+3 = 1026.
        return eventData.hashCode()
            + (uuid.hashCode() * 31 + java.util.Objects.hashCode(eventName)) * 31;
    }

    @Override
    public final String toString()
    {
        final String c = UuidText.format( uuid );
        return "MigrationDtoVer1(uuid=" + c
            + ", eventName=" + eventName
            + ", eventData=" + eventData + ")";
    }

    /**
     * Arguments come in the order data map, uuid, name, which is not the field order.
     */
    public MigrationDto(
        Map map,
        String str,
        String str2
    )
    {
        uuid = str;
        eventName = str2;
        eventData = map;
    }
}
