/*
 * Holds the logged-in user's state in static fields shared by the whole process: id, unique key,
 * name, a first-login-today flag, two string lists and an options map keyed by integer. Getters
 * hand out the live lists and map, so callers such as MainActivity change them in place.
 * MainActivity reads the id after login to decide whether login succeeded.
 */
package com.nortavo.rai.kanakana.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStatusBean {
    private static String id = "";
    private static String userUnique = "";
    private static String name = "";
    private static boolean isTodayFirstLogin = false;
    private static List<String> logedInInfoList = new ArrayList<>();
    private static List<String> serverInfoList = new ArrayList<>();
    private static Map<Integer, String> optionsMap = new HashMap<>();

    /**
     * Resets the three strings to empty and clears the current options map in place. The
     * first-login flag and both lists keep their values.
     */
    public static void initialize() {
        id = "";
        userUnique = "";
        name = "";
        optionsMap.clear();
    }

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        MyStatusBean.id = id;
    }

    public static String getUserUnique() {
        return userUnique;
    }

    public static void setUserUnique(String userUnique) {
        MyStatusBean.userUnique = userUnique;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        MyStatusBean.name = name;
    }

    public static boolean isTodayFirstLogin() {
        return isTodayFirstLogin;
    }

    public static void setTodayFirstLogin(boolean todayFirstLogin) {
        isTodayFirstLogin = todayFirstLogin;
    }

    public static List<String> getLogedInInfoList() {
        return logedInInfoList;
    }

    /**
     * Appends "<br>" after each entry, so ["a","b"] gives "a<br>b<br>" and an empty list gives "".
     */
    public static String getLogedInInfoListForView() {
        StringBuilder wordBuilder = new StringBuilder();
        for (String s: logedInInfoList) {
            wordBuilder.append(s);
            wordBuilder.append("<br>");
        }

        return wordBuilder.toString();
    }

    public static void setLogedInInfoList(List<String> logedInInfoList) {
        MyStatusBean.logedInInfoList = logedInInfoList;
    }

    public static String getServerInfoListForView() {
        StringBuilder wordBuilder = new StringBuilder();
        for (String s: serverInfoList) {
            wordBuilder.append(s);
            wordBuilder.append("<br>");
        }

        return wordBuilder.toString();
    }

    public static List<String> getServerInfoList() {
        return serverInfoList;
    }

    public static void setServerInfoList(List<String> serverInfoList) {
        MyStatusBean.serverInfoList = serverInfoList;
    }

    public static Map<Integer, String> getOptionsMap() {
        return optionsMap;
    }

    /**
     * Replaces the map reference. A map obtained earlier from getOptionsMap no longer reflects
     * later changes.
     */
    public static void setOptionsMap(Map<Integer, String> optionsMap) {
        MyStatusBean.optionsMap = optionsMap;
    }
}
