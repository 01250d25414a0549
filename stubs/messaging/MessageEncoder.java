// Stand-in for the Flutter engine's message codec.
package messaging;

import java.nio.ByteBuffer;

public interface MessageEncoder {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
