/*
 * Tracks, in one static map, whether each named layer is animating. isAnimating returns true as
 * soon as any flag is true, and false for an empty map.
 */
package com.nortavo.rai.kanakana.bean;

import java.util.HashMap;
import java.util.Map;

public class AnimationBean {
    private static Map<String, Boolean> animatingMap = new HashMap<>();

    public static void initializeAnimationMap() {
        animatingMap = new HashMap<>();
    }

    public static void putAnimation(String layerName, boolean flag) {
        animatingMap.put(layerName, flag);
    }

    public static void removeAnimation(String layerName) {
        animatingMap.remove(layerName);
    }
    public static boolean isAnimating() {
        boolean result = false;
        for (String key: animatingMap.keySet()) {
            if (animatingMap.get(key)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
