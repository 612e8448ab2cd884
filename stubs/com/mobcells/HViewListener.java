package com.mobcells;

/**
 * Stand-in for the MobCells HView callback: onFinish gets 10000 (closed) or 10001 (not shown).
 */
public interface HViewListener {
    void onFinish(int value);
}
