/*
 * Represents bytes taken from a Buffer's segment chain as a ByteString, keeping references to the
 * segments' arrays instead of copying them. The constructor walks the chain twice: first to count
 * segments, then to store each array together with its cumulative end and start position in
 * directory. Single-byte reads, range comparisons and hashing map a logical position to a segment
 * with a binary search over directory's first half. Text conversions, case changes and toString
 * first flatten into a plain ByteString, and write appends new segments over the same arrays to
 * another Buffer.
 */
package app.io.buffer;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    // First half: cumulative end offset of each segment; second half: start position inside each segment.
    public final transient int[] directory;

    /**
     * byteCount may end inside the last segment. For example, segments holding 5 and 8 readable
     * bytes with byteCount 10 give two stored segments and directory {5, 10, start0, start1}.
     */
    public SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);
        Segment s = buffer.head;
        int segmentCount = 0;
        for (int offset = 0; offset < byteCount; segmentCount++) {
            // Empty segments are rejected, so every stored segment contributes at least one byte.
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += s.limit - s.pos;
            s = s.next;
        }
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        s = buffer.head;
        int i = 0;
        for (int offset = 0; offset < byteCount; i++) {
            byte[][] segments = this.segments;
            segments[i] = s.data;
            offset += s.limit - s.pos;
            // Clamps the last cumulative end to byteCount, so size() equals byteCount.
            if (offset > byteCount) {
                offset = byteCount;
            }
            int[] directory = this.directory;
            directory[i] = offset;
            directory[segments.length + i] = s.pos;
            // Marks the source segment as shared, because its array is now also referenced here.
            s.shared = true;
            s = s.next;
        }
    }

    @Override
    public final byte getByte(int pos) {
        byte[][] segments = this.segments;
        int last = segments.length - 1;
        int[] directory = this.directory;
        // The bounds check uses the total size held in the last cumulative end.
        Util.checkOffsetAndCount(directory[last], pos, 1);
        int segment = segment(pos);
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int s = directory[segments.length + segment];
        // With cumulative ends {5, 10}, pos 7 lands in segment 1 at 7 - 5 = 2 bytes past that
        // segment's stored start position.
        return segments[segment][(pos - segmentOffset) + s];
    }

    @Override
    public final int size() {
        return this.directory[this.segments.length - 1];
    }

    @Override
    public final String base64() {
        return toByteString().base64();
    }

    @Override
    public final String utf8() {
        return toByteString().utf8();
    }

    @Override
    public final ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public final ByteString toAsciiUppercase() {
        return toByteString().toAsciiUppercase();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ByteString with the same size and the same bytes is equal, however it stores them.
        if (o instanceof ByteString) {
            ByteString other = (ByteString) o;
            if (other.size() == size() && startsWith(other, size())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String hex() {
        throw null;
    }

    @Override
    public final int hashCode() {
        // 0 means not yet computed, so content whose hash is 0 is recomputed on every call.
        int result = this.hash;
        if (result != 0) {
            return result;
        }
        byte[][] segments = this.segments;
        int lastPos = 0;
        // Folds the bytes in logical order as result * 31 + byte, starting from 1; for example,
        // bytes {1, 2} give (31 + 1) * 31 + 2 = 994.
        result = 1;
        for (int i = 0; i < segments.length; i++) {
            byte[] data = segments[i];
            int[] directory = this.directory;
            int start = directory[segments.length + i];
            int end = directory[i];
            int length = end - lastPos;
            for (int j = start; j < start + length; j++) {
                result = (result * 31) + data[j];
            }
            lastPos = end;
        }
        this.hash = result;
        return result;
    }

    @Override
    public final boolean rangeEquals(int offset, int otherOffset, int byteCount, byte[] other) {
        // Out-of-range arguments return false instead of throwing.
        if (offset >= 0 && offset <= size() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
            int i = segment(offset);
            int i2 = byteCount;
            while (i2 > 0) {
                int segmentOffset = i == 0 ? 0 : this.directory[i - 1];
                // count is the number of bytes left in segment i from offset, capped at the
                // remaining byteCount.
                int count = Math.min(i2, (this.directory[i] - segmentOffset) + segmentOffset - offset);
                byte[][] segments = this.segments;
                int segmentPos = (offset - segmentOffset) + this.directory[segments.length + i];
                byte[] data = segments[i];
                Charset charset = Util.UTF_8;
                int j = 0;
                while (j < count) {
                    int i3 = segmentPos + j;
                    if (data[i3] != other[otherOffset + j]) {
                        return false;
                    }
                    j++;
                }
                offset += count;
                otherOffset += count;
                i2 -= count;
                i++;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean startsWith(ByteString other, int byteCount) {
        // Returns false when this is shorter than byteCount. Otherwise it asks other to match each
        // segment's slice in turn.
        if (size() - byteCount < 0) {
            return false;
        }

        int segment = segment(0);
        int offset = 0;
        int otherOffset = 0;
        while (byteCount > 0) {
            int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
            int count = Math.min(byteCount, (this.directory[segment] - segmentOffset) + segmentOffset - offset);
            byte[][] segments = this.segments;
            if (!other.rangeEquals(otherOffset, (offset - segmentOffset) + this.directory[segments.length + segment], count, segments[segment])) {
                return false;
            }
            offset += count;
            otherOffset += count;
            byteCount -= count;
            segment++;
        }
        return true;
    }

    public final ByteString toByteString() {
        byte[] result = new byte[size()];
        int resultOffset = 0;
        int i = 0;
        while (i < this.segments.length) {
            int segmentOffset = directory[this.segments.length + i];
            int nextSegmentOffset = this.directory[i];
            // Each segment contributes its cumulative end minus the previous end, copied from its
            // stored start position.
            System.arraycopy(this.segments[i], segmentOffset, result, resultOffset, nextSegmentOffset - resultOffset);
            i++;
            resultOffset = nextSegmentOffset;
        }
        return new ByteString(result);
    }

    @Override
    public final String toString() {
        return toByteString().toString();
    }

    @Override
    public final void write(Buffer buffer) {
        int offset = 0;
        int i = 0;
        while (i < this.segments.length) {
            int pos = this.directory[this.segments.length + i];
            int limit = this.directory[i];
            // Each new Segment shares the stored array, from its start position up to that start
            // plus this segment's byte count.
            Segment newSegment = new Segment(this.segments[i], pos, (pos + limit) - offset);
            Segment head = buffer.head;
            // An empty buffer gets a one-element circular list; otherwise the new segment is
            // pushed after the tail, head.prev.
            if (head == null) {
                newSegment.prev = newSegment;
                newSegment.next = newSegment;
                buffer.head = newSegment;
            } else {
                head.prev.push(newSegment);
            }
            i++;
            offset = limit;
        }
        // After the loop offset equals size(), the total number of bytes appended.
        buffer.size += (long) offset;
    }

    public final int segment(int offset) {
        // Searches the cumulative ends for offset + 1 and returns the first index whose end
        // exceeds offset; ends {5, 10} map offset 4 to 0 and offset 5 to 1.
        int number = Arrays.binarySearch(this.directory, 0, this.segments.length, offset + 1);
        return number >= 0 ? number : ~number;
    }
}
