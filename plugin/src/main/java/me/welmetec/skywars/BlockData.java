/*
 * Pairs a block id with a data byte, readable only through getters, and offers one call that runs
 * the mode and state translations in turn.
 */
package me.welmetec.skywars;

public class BlockData {

    private int id;
    private byte data;

    public BlockData(int id, byte data) {
        this.id = id;
        this.data = data;
    }

    public final int getId() {
        return id;
    }

    public final byte getData() {
        return data;
    }

    public BlockData() {}

    public static void translateAll() {
        ArenaMode.translate();
        ArenaState.translate();
    }

}
