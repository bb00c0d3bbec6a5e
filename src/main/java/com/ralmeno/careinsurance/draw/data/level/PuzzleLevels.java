/*
 * Maps each level to its grid size: 3, 4 or 5, which gives 9, 16 or 25 pieces. fromIndex turns a
 * list position into a level by declaration order.
 */
package com.ralmeno.careinsurance.draw.data.level;

/**
 * Puzzle difficulty, in the order of the level dialog's list; each level cuts the drawing into a
 * square grid of pieces.
 */
public enum PuzzleLevels
{
    Easy(3), Medium(4), Hard(5);

    private final int gridSize;

    PuzzleLevels(int gridSize)
    {
        this.gridSize = gridSize;
    }

    /**
     * Pieces per row and per column.
     */
    public int getGridSize()
    {
        return gridSize;
    }

    public static PuzzleLevels fromIndex(int index)
    {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }
}
