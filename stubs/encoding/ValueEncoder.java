// Stand-in for the encoder library's value encoder, under the name the throwing codecs use.
package encoding;

public interface ValueEncoder extends app.encoding.ValueEncoder {
}
