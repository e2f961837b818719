// Stand-in for the Flutter engine's io.flutter.plugin.common.StandardMethodCodec: a call is the method
// name then the arguments; a success envelope is byte 0 then the value; an error envelope is byte 1
// then code, message, details (and, when given, a stack trace string).
package io.flutter.plugin.common;

import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes each call or envelope as a sequence of message-codec values in a direct buffer and reads
 * them back, rejecting wrong types or leftover bytes.
 */
public final class StandardMethodCodec implements MethodCodec {
  public static final StandardMethodCodec INSTANCE = new StandardMethodCodec(StandardMessageCodec.INSTANCE);
  private final StandardMessageCodec messageCodec;

  public StandardMethodCodec(StandardMessageCodec messageCodec) {
    this.messageCodec = messageCodec;
  }

  @Override
  public ByteBuffer encodeMethodCall(MethodCall methodCall) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    messageCodec.writeValue(stream, methodCall.method);
    messageCodec.writeValue(stream, methodCall.arguments);
    return toBuffer(stream);
  }

  @Override
  public MethodCall decodeMethodCall(ByteBuffer methodCall) {
    methodCall.order(ByteOrder.LITTLE_ENDIAN);
    Object method = messageCodec.readValue(methodCall);
    Object arguments = messageCodec.readValue(methodCall);
    if (method instanceof String && !methodCall.hasRemaining()) {
      return new MethodCall((String) method, arguments);
    }
    throw new IllegalArgumentException("Method call corrupted");
  }

  @Override
  public ByteBuffer encodeSuccessEnvelope(Object result) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(0);
    messageCodec.writeValue(stream, result);
    return toBuffer(stream);
  }

  @Override
  public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    writeError(stream, errorCode, errorMessage, errorDetails);
    return toBuffer(stream);
  }

  @Override
  public ByteBuffer encodeErrorEnvelopeWithStacktrace(
      String errorCode, String errorMessage, Object errorDetails, String errorStacktrace) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    writeError(stream, errorCode, errorMessage, errorDetails);
    messageCodec.writeValue(stream, errorStacktrace);
    return toBuffer(stream);
  }

  private void writeError(ByteArrayOutputStream stream, String code, String message, Object details) {
    stream.write(1);
    messageCodec.writeValue(stream, code);
    messageCodec.writeValue(stream, message);
    messageCodec.writeValue(
        stream, details instanceof Throwable ? Log.getStackTraceString((Throwable) details) : details);
  }

  @Override
  public Object decodeEnvelope(ByteBuffer envelope) {
    envelope.order(ByteOrder.LITTLE_ENDIAN);
    byte flag = envelope.get();
    if (flag == 0) {
      Object result = messageCodec.readValue(envelope);
      if (!envelope.hasRemaining()) {
        return result;
      }
    } else if (flag == 1) {
      Object code = messageCodec.readValue(envelope);
      Object message = messageCodec.readValue(envelope);
      Object details = messageCodec.readValue(envelope);
      if (envelope.hasRemaining()) {
        // This stub reads and drops a stack trace after the details, whereas Flutter's codec reads
        // none, so it rejects such an envelope as corrupted.
        messageCodec.readValue(envelope); // stack trace
      }
      if (code instanceof String
          && (message == null || message instanceof String)
          && !envelope.hasRemaining()) {
        throw new FlutterException((String) code, (String) message, details);
      }
    }
    throw new IllegalArgumentException("Envelope corrupted");
  }

  private static ByteBuffer toBuffer(ByteArrayOutputStream stream) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
    buffer.put(stream.toByteArray());
    return buffer;
  }
}
