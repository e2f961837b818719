// Stand-in for an OBD adapter in range of a run (the one it pairs, and a second one): a classic
// Bluetooth device, which cannot be had here, with its name, address and signal strength (RSSI, dBm).
// Its RFCOMM link answers each line it receives (ended by CR or LF) by echoing the line, then a ">"
// prompt. The run hands it the two ends of the link.
package device

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

class ObdAdapter(val name: String = "OBDII", val address: String = "00:1D:A5:68:98:8B", val rssi: Short = -52) {
    /** Answers the phone's lines until the link ends. */
    fun serve(fromPhone: InputStream, toPhone: OutputStream) {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = fromPhone.read()
            if (b < 0) return
            line.write(b)
            if (b == '\r'.code || b == '\n'.code) {
                toPhone.write(line.toByteArray())
                toPhone.write('>'.code)
                toPhone.flush()
                line.reset()
            }
        }
    }
}
