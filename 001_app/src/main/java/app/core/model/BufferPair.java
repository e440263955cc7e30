/*
 * Pairs an input and an output ByteBuffer in two public, mutable fields.
 */
package app.core.model;

import java.nio.ByteBuffer;

public class BufferPair {
    public ByteBuffer inputBuffer;

    public ByteBuffer outputBuffer;
}
