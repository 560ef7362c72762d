package org.apache.commons.codec.binary;

public interface BinaryEncoder extends Encoder {
    /**
     * Byte-array form of Encoder; failures are raised as EncoderException.
     */
    byte[] encode(byte[] source) throws EncoderException;
}
