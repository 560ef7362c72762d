package org.apache.commons.codec.binary;

public interface BinaryDecoder extends Decoder {
    /**
     * Byte-array form of Decoder; failures are raised as DecoderException.
     */
    byte[] decode(byte[] source) throws DecoderException;
}
