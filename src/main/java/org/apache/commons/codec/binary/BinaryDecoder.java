/*
 * Narrows Decoder to byte arrays, and decode reports bad input as a DecoderException.
 */
package org.apache.commons.codec.binary;

import org.apache.commons.codec.Decoder;
import org.apache.commons.codec.DecoderException;

public interface BinaryDecoder extends Decoder {
    byte[] decode(byte[] source) throws DecoderException;
}
