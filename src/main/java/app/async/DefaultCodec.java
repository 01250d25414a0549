/*
 * Turns channel messages into bytes with Java object serialization and back. encodeMessage writes
 * through the Output stream and decodeMessage reads through Input; these inner streams send each
 * object to the replace and resolve hooks, which return it unchanged unless a subclass overrides
 * them.
 */
package app.async;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import messaging.MessageEncoder;

/**
 * Codec for channel messages: null stays null, anything else travels as serialized bytes.
 * Subclasses may swap values on the way out (replace) and back (resolve).
 */
public class DefaultCodec implements MessageEncoder {

    @Override
    public ByteBuffer encodeMessage(Object message) {
        // null maps to null in both directions, so no stream is opened for an absent message.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new Output(bytes)) {
            out.writeObject(message);
        } catch (IOException e) {
            // A value that can't be serialized, such as one whose class isn't Serializable,
            // becomes an IllegalArgumentException naming it.
            throw new IllegalArgumentException("Unsupported value: " + message, e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Copies from the buffer's position to its limit, which moves the position to the limit.
        byte[] data = new byte[message.remaining()];
        message.get(data);
        try (ObjectInputStream in = new Input(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    protected Object replace(Object value) {
        return value;
    }

    protected Object resolve(Object value) {
        return value;
    }

    private final class Output extends ObjectOutputStream {
        Output(OutputStream out) throws IOException {
            super(out);
            // Without this call the stream never calls replaceObject, so replace would be skipped.
            enableReplaceObject(true);
        }

        @Override
        protected Object replaceObject(Object obj) {
            return replace(obj);
        }
    }

    private final class Input extends ObjectInputStream {
        Input(ByteArrayInputStream in) throws IOException {
            super(in);
            enableResolveObject(true);
        }

        @Override
        protected Object resolveObject(Object obj) {
            return resolve(obj);
        }
    }
}
