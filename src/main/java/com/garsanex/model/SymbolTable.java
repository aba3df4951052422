/*
 * Reads a table of item lists after a version and two metadata ints, and findEntry picks one list
 * by kind, with a fallback when none matches.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class SymbolTable {
    public ItemList[] entries = null;
    public byte entryCount = 0;
    public int version = 0;
    private int[] meta = new int[2];

    /**
     * Example: with kinds 1, 2, 3, findEntry(2) returns the second list, findEntry(9) the third
     * and findEntry(5) the first.
     */
    public final ItemList findEntry(int kind) {
        if (this.entryCount <= 0) {
            return null;
        }
        // Without a match, kinds above 7 fall back to the last entry, others to the first.
        int fallbackIndex = 0;
        ItemList itemList = null;
        for (int i = 0; i < this.entryCount; i++) {
            if (this.entries[i].kind == kind) {
                itemList = this.entries[i];
                break;
            }
            if (kind > 7) {
                fallbackIndex = i;
            }
        }
        return itemList == null ? this.entries[fallbackIndex] : itemList;
    }

    public final boolean read(DataInputStream dataInputStream) {
        boolean ok = true;
        try {
            this.version = dataInputStream.readInt();
            this.meta[0] = dataInputStream.readInt();
            this.meta[1] = dataInputStream.readInt();
            // readByte is signed, so a count byte above 127 reads negative, no array is built and
            // entries keeps its earlier value.
            this.entryCount = dataInputStream.readByte();
            if (this.entryCount > 0) {
                this.entries = new ItemList[this.entryCount];
                for (int i = 0; i < this.entryCount; i++) {
                    this.entries[i] = new ItemList();
                    this.entries[i].readFrom(dataInputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns false, keeping lists read so far.
            ok = false;
        }
        return ok;
    }
}
