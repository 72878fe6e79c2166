/*
 * Origin of bytes read into a Buffer, with a Timeout.
 */
package app.io.buffer;

import java.io.Closeable;

public interface Source extends Closeable {
    Timeout timeout();

    long read(Buffer sink, long byteCount);
}
