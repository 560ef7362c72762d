/*
 * Narrows Encoder to byte arrays, and encode reports failure as an EncoderException.
 */
package org.apache.commons.codec.binary;

import org.apache.commons.codec.Encoder;
import org.apache.commons.codec.EncoderException;

public interface BinaryEncoder extends Encoder {
    byte[] encode(byte[] source) throws EncoderException;
}
