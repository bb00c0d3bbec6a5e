/*
 * Adapter contract for swapping two items, rotation support and view type.
 */
package com.ralmeno.careinsurance.draw.adapter;

public interface ReorderableAdapter
{
    void swapItems(int firstPosition, int secondPosition);

    boolean isRotatable();

    int getViewType();
}
