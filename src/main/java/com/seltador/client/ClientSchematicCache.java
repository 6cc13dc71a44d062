/*
 * Keeps the client's schematic list and rebuilds it from an indexed transfer: startReceiving sizes
 * a buffer of null slots, receiveSchematic fills slots by index, and finishReceiving replaces the
 * cache with the filled slots. canRequest and markRequested limit requests to one per 1000 ms. All
 * state is static, so a second startReceiving discards a transfer in progress.
 */
package com.seltador.client;

import com.seltador.schematic.Schematic;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientSchematicCache {
    private static List<Schematic> cachedSchematics = new ArrayList<>();
    private static long lastRequestTime = 0;
    private static final long REQUEST_COOLDOWN = 1000; // 1 second cooldown between requests

    private static List<Schematic> receivingBuffer = null;
    private static int expectedCount = 0;
    private static int receivedCount = 0;

    public static void setSchematics(List<Schematic> schematics) {
        cachedSchematics = new ArrayList<>(schematics);
    }

    public static void startReceiving(int totalCount) {
        receivingBuffer = new ArrayList<>();
        expectedCount = totalCount;
        receivedCount = 0;
        // Pre-fill with nulls so we can set by index
        for (int i = 0; i < totalCount; i++) {
            receivingBuffer.add(null);
        }
    }

    public static void receiveSchematic(int index, Schematic schematic) {
        // Calls made outside a transfer are ignored, as is an index at or above the totalCount
        // given to startReceiving, e.g. index 3 when totalCount is 3.
        if (receivingBuffer != null && index < receivingBuffer.size()) {
            receivingBuffer.set(index, schematic);
            receivedCount++;
        }
    }

    public static void finishReceiving() {
        if (receivingBuffer != null) {
            cachedSchematics.clear();
            // Slots that were never filled stay null and are skipped. With totalCount 3 and only
            // indices 0 and 2 received, the cache ends up with those two schematics in index
            // order.
            for (Schematic s : receivingBuffer) {
                if (s != null) {
                    cachedSchematics.add(s);
                }
            }
            receivingBuffer = null;
            expectedCount = 0;
            receivedCount = 0;
        }
    }

    public static List<Schematic> getSchematics() {
        return new ArrayList<>(cachedSchematics);
    }

    public static void clear() {
        cachedSchematics.clear();
    }

    public static boolean canRequest() {
        // The comparison is strict and lastRequestTime starts at 0, so the first call passes, but
        // a call exactly 1000 ms after markRequested returns false.
        return System.currentTimeMillis() - lastRequestTime > REQUEST_COOLDOWN;
    }

    public static void markRequested() {
        lastRequestTime = System.currentTimeMillis();
    }

    public static void addSchematic(Schematic schematic) {
        cachedSchematics.add(schematic);
    }

    public static void removeSchematic(String name) {
        cachedSchematics.removeIf(s -> s.getName().equals(name));
    }
}
