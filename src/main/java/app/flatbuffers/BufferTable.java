/*
 * Base for reading a FlatBuffers-style table from a ByteBuffer: init locates the table's vtable
 * and stores its start and length, and getSlot reads field offsets from that vtable.
 */
package app.flatbuffers;

import java.nio.ByteBuffer;

import app.buffers.BufferHelper;

public abstract class BufferTable {
    public int offset;
    public Object buffer;
    public int vtableStart;
    public int vtableLength;


    /**
     * Every construction makes sure the shared BufferHelper instance exists, creating it on first
     * use.
     */
    public BufferTable() {
        if (BufferHelper.instance == null) {
            BufferHelper.instance = new BufferHelper();
        }
    }

    public final int getSlot(int offset) {
        // A slot at or past vtableLength reads as 0, the absent-field value; with vtableLength 8,
        // slot 10 gives 0.
        return offset < this.vtableLength ? ((ByteBuffer) this.buffer).getShort(this.vtableStart + offset) : 0;
    }

    public final void init(int offset, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.offset = offset;
            // The table begins with a signed int giving the distance back to its vtable: a table
            // at 100 holding 12 has its vtable at 88.
            int i = offset - buffer.getInt(offset);
            this.vtableStart = i;
            this.vtableLength = ((ByteBuffer) this.buffer).getShort(i);
            return;
        }
        // A null buffer zeroes all positions, so getSlot then returns 0 for every slot.
        this.offset = 0;
        this.vtableStart = 0;
        this.vtableLength = 0;
    }
}
