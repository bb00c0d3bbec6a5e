/*
 * An immutable value holder. The controller makes a new Tile for every occupied cell after each
 * move rather than changing an existing one.
 */
package com.ralmeno.careinsurance.game;

/**
 * One numbered tile at column x, row y of the board.
 */
public class Tile {

    public final int x;
    public final int y;
    private final int value;

    public Tile(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
