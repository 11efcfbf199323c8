/*
 * A process-wide set of string ids, kept as a HashMap whose values are always 1 and presized for
 * 25000 entries. The holder class creates the single instance the first time getInstance runs.
 */
package com.lansanix.pie.manager;

import java.util.HashMap;
import java.util.Map;

public class IdSetCache {
    private Map<String, Integer> idMap;

    private IdSetCache(){
        idMap = new HashMap<>(25000);
    }

    public static IdSetCache getInstance(){
        return InstanceHolder.instance;
    }

    public void add(String id){
        idMap.put(id, 1);
    }

    public void remove(String id){
        idMap.remove(id);
    }

    public boolean contains(String id){
        return idMap.containsKey(id);
    }

    private static class InstanceHolder {
        static final IdSetCache instance;

        static {
            instance = new IdSetCache();
        }
    }
}
