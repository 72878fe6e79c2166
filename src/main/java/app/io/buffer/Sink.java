/*
 * Destination that takes bytes from a Buffer, with flush, close and a Timeout.
 */
package app.io.buffer;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(Buffer source, long byteCount);

    Timeout timeout();
}
