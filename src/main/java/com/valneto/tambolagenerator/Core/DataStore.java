/*
 * Keeps objects passed between activities in memory. Input and output objects sit in two static
 * maps keyed by the identifier string that an Intent carries, and IntentHelper and the wrapper
 * classes write and read them. It also draws sorted random samples of integers.
 */
package com.valneto.tambolagenerator.Core;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DataStore {

    public static final DataStore INSTANCE = new DataStore();
    private static HashMap<String, Object> inDataMap = new HashMap();
    private static HashMap<String, Object> outDataMap = new HashMap();

    private DataStore() {
    }

    public final <T extends InData> void clearInData(InDataWrapper<T> inData) {
        // The key stays in the map with a null value, so a lookup of a cleared identifier returns
        // null, just as for an unknown one.
        inDataMap.put(inData.getIdentifier(), null);
    }

    public final <T extends InData> void putInDataWithValue(InDataWrapper<T> inData) {
        inDataMap.put(inData.getIdentifier(), inData.getData());
    }

    public final <T extends InData> T getInData(String identifier) {
        Logger.debug("ADM: ", String.valueOf(inDataMap));
        return (T) inDataMap.get(identifier);
    }

    public final <T extends OutData> T getOutData(String identifier) {
        return (T) outDataMap.get(identifier);
    }

    public final <T extends OutData> void putOutData(OutDataWrapper<T> outData) {
        outDataMap.put(outData.getIdentifier(), outData.getData());
    }

    public final ArrayList<Integer> pickRandom(List<Integer> values, int count) {
        ArrayList<Integer> sample = new ArrayList<>();
        sample.addAll(CollectionsKt.toList(values));
        ArrayList<Integer> result = new ArrayList<>();

        // draws count distinct entries at random
        for (int i = 1; i <= count; i++) {
            int randomIndex = (new SecureRandom()).nextInt(sample.size());
            // Removing each drawn entry keeps the draws distinct; a count above values.size ends
            // in nextInt(0), which throws IllegalArgumentException.
            result.add(sample.remove(randomIndex));
        }

        ArrayList<Integer> output = new ArrayList<>();
        // For example, drawing 9 then 2 from [5, 9, 2] returns [2, 9].
        output.addAll(CollectionsKt.sorted(result));
        return output;
    }
}
