/*
 * Holds one connection route as an address, a proxy and a socket address, with value equality over
 * all three. hashCode folds the same fields, so equal routes hash alike and can serve as set or
 * map keys.
 */
package app.network

import okhttp3.Address
import java.net.InetSocketAddress
import java.net.Proxy

public class Route(
    public val address: Address,
    public val proxy: Proxy,
    public val socketAddress: InetSocketAddress
) {

    public override fun equals(other: Any?): Boolean {
        return other is Route &&
            other.address == this.address &&
            other.proxy == this.proxy &&
            other.socketAddress == this.socketAddress
    }

    public override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    public override fun toString(): String {
        // Only the socket address is printed, so routes that differ in address or proxy print the
        // same.
        return "Route{" + socketAddress + "}"
    }
}
