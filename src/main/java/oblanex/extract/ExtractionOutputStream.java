/*
 * Splits a ZIP byte stream, written in pieces of any size, into entries. Each entry header is
 * parsed; stored entries that are not directories go straight to files under the output directory,
 * and other entries' headers and bytes go to the chunk writer at computed offsets. State in
 * currentEntry, bytesRemaining and fileBytesWritten carries across write calls, so one entry may
 * span many calls and one call may cover several entries. After a trailer entry, every later byte
 * goes to the chunk writer and no further header is parsed.
 */
package oblanex.extract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ExtractionOutputStream extends OutputStream {

    public final File outputDir;
    public final ChunkWriter chunkWriter;
    public final EntryParser entryParser;

    public ZipEntry currentEntry;
    /**
     * Bytes of the current entry's data still expected; zero means the entry is finished.
     */
    public long bytesRemaining;
    /**
     * Set only for the trailer, where it is the next write offset; being nonzero keeps the header
     * check below from passing again.
     */
    public long fileBytesWritten;
    public FileOutputStream currentStream;

    public ExtractionOutputStream(File outputDir, ChunkWriter chunkWriter) {
        this.entryParser = new EntryParser();
        this.outputDir = outputDir;
        this.chunkWriter = chunkWriter;
    }

    @Override
    public final void write(byte[] data) throws IOException {
        this.write(data, 0, data.length);
    }

    @Override
    public final void write(int value) throws IOException {
        this.write(new byte[]{(byte)value}, 0, 1);
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        int remaining = length;
        int position = offset;

        while(remaining > 0) {
            // Once the previous entry is fully written, the next entry's header is parsed.
            if (this.bytesRemaining == 0L && this.fileBytesWritten == 0L) {
                int consumed = this.entryParser.parse(data, position, remaining);
                // -1 means no complete header came from the rest of this buffer, so the call
                // returns without writing those bytes.
                if (consumed == -1) {
                    break;
                }

                position += consumed;
                remaining -= consumed;
                ZipEntry entry = this.entryParser.getEntry();
                this.currentEntry = entry;
                if (entry.isTrailer) {
                    this.bytesRemaining = 0L;
                    byte[] header = entry.header;
                    this.chunkWriter.writeHeader(header, header.length);
                    // Starting at the header length puts trailer bytes right behind the header.
                    this.fileBytesWritten = (long)this.currentEntry.header.length;
                } else if (entry.compressionMethod == 0 && (entry.name == null || !entry.name.endsWith("/"))) {
                    this.chunkWriter.writeLocalFileHeader(this.currentEntry.header);
                    File file = resolveEntryFile(this.currentEntry.name);
                    file.getParentFile().mkdirs();
                    this.bytesRemaining = this.currentEntry.size;
                    this.currentStream = new FileOutputStream(file);
                } else {
                    byte[] header = this.currentEntry.header;
                    this.chunkWriter.writeHeader(header, header.length);
                    this.bytesRemaining = this.currentEntry.size;
                }
            }

            ZipEntry current = this.currentEntry;
            if (current.name == null || !current.name.endsWith("/")) {
                int written;
                if (this.currentEntry.isTrailer) {
                    this.chunkWriter.writeData(this.fileBytesWritten, data, position, remaining);
                    this.fileBytesWritten += (long)remaining;
                    written = remaining;
                } else if (this.currentEntry.compressionMethod == 0) {
                    // Capping at bytesRemaining stops at the entry's end so leftover bytes are
                    // parsed as the next header: with 500 bytes left and 120 remaining, 120 go to
                    // the file and the loop parses the other 380.
                    written = (int)Math.min((long)remaining, this.bytesRemaining);
                    this.currentStream.write(data, position, written);
                    this.bytesRemaining -= (long)written;
                    if (this.bytesRemaining == 0L) {
                        // The stream is closed at the entry's end, before the next stored entry
                        // replaces currentStream.
                        this.currentStream.close();
                    }
                } else {
                    written = (int)Math.min((long)remaining, this.bytesRemaining);
                    // The offset is header length plus data already written: a 30-byte header,
                    // size 100 and 60 remaining give 30 + 100 - 60 = 70.
                    this.chunkWriter.writeData(this.currentEntry.header.length + this.currentEntry.size - this.bytesRemaining, data, position, written);
                    this.bytesRemaining -= (long)written;
                }

                position += written;
                remaining -= written;
            }
        }

    }

    /**
     * Resolves an entry name under outputDir and throws IOException for names whose canonical path
     * leaves it, such as "../x".
     */
    private File resolveEntryFile(String name) throws IOException {
        File file = new File(this.outputDir, name);
        String basePath = this.outputDir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2" from passing a prefix test
        // against "/data/out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Entry is outside of the output directory: " + name);
        }
        return file;
    }
}
