/*
 * Groups setting choices by option id: each nested enum implements Opt, shares one static ID
 * across its values and stores each choice as a string value. getOption takes an option id and a
 * stored string, then scans that group's values for an equal value.
 */
package com.nortavo.rai.kanakana.common.constant;

public class Option {

    /**
     * Sound.ID is a compile-time constant, so ID_SOUND can serve as a case label in getOption.
     */
    private static final int ID_SOUND = Sound.ID;
    private static final int ID_DOWNLOAD = Download.ID;

    public interface Opt {
        String getValue();
        String getDescription();
        int getId();
    }

    /**
     * Only ID_SOUND selects a group; any other id leaves os null and returns null. For example
     * getOption(1, "1") returns Sound.ON, while getOption(1, "2") or a null val matches nothing
     * and returns null.
     */
    public static Opt getOption(int id, String val){
        Opt[] os = null;
        switch (id){
            case ID_SOUND: os = Sound.values(); break;
        }

        if(os == null){
            return null;
        }

        for (Opt o:os) {
                if(o.getValue().equals(val)){
                    return o;
                }
        }

        return null;

    }

    public enum Download implements Opt{
        INIT("0","init");

        public static final int ID = 2;

        private String value;
        private String desc;

        private Download(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return desc;
        }

        public int getId() {
            return ID;
        }
    }

    public enum Sound implements Opt{
        OFF("0","OFF"),
        ON("1","ON");

        public static final int ID = 1;

        private String value;
        private String desc;

        private Sound(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return desc;
        }

        public int getId() {
            return ID;
        }
    }


}
