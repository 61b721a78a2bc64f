/*
 * Static key-value store over one SharedPreferences file named after the app package, with nested
 * groups for saved filters, a profile type and login data. getIntance must be called with a
 * Context first: without it, saveData drops writes, and get opens the preferences from context.
 * Every save replaces the static key and value lists with the new pair and commits at once, and
 * reads return "" for missing keys. Filtrate keys are prefixed with the current user id, so each
 * signed-in user keeps separate filters.
 */
package com.lanvifen.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class _SaveData {
    /**
     * Opened lazily on the first read or write and then kept for later calls.
     */
    private static SharedPreferences sp;
    /**
     * Scratch lists reused by save(String, String); they are cleared on every save, so they never
     * hold more than one pending pair.
     */
    private static List<String> list_k = new ArrayList<String>();
    private static List<String> list_v = new ArrayList<String>();
    private static String TABELNAME = "text";
    private static Context context;

    public static void setFirst() {
        save("first", "true");
    }

    /**
     * Returns true until setFirst has stored "first", because an unset key reads as "".
     */
    public static boolean getIsFirst() {
        return StringUtil.isBlank(get("first"));
    }

    public synchronized static void getIntance(Context ctt) {
        context = ctt;
        TABELNAME = ctt.getPackageName();
    }

    public static void save(String tag, String data) {
        clearData();
        list_k.add(tag);
        list_v.add(data);
        saveData(list_k, list_v);
    }

    /**
     * The parameters shadow the static lists: clearData empties the statics, then the passed lists
     * are written pair by pair, so list_v needs at least as many entries as list_k.
     */
    public static void save(List<String> list_k, List<String> list_v) {
        clearData();
        saveData(list_k, list_v);
    }

    private static void saveData(List<String> list_k, List<String> list_v) {
        if (context != null) {
            if (sp == null)
                sp = context.getSharedPreferences(getTable(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (int i = 0; i < list_k.size(); i++) {
                editor.putString(list_k.get(i), list_v.get(i));
            }
            // commit writes synchronously, so the values are stored before save returns.
            editor.commit();
        }
    }

    public static String get(String tag) {
        if (sp == null)
            sp = context.getSharedPreferences(getTable(), Context.MODE_PRIVATE);
        // Missing keys read as the empty string, which callers test with StringUtil.isBlank.
        return sp.getString(tag, "");
    }

    private static void clearData() {
        list_k.clear();
        list_v.clear();
    }

    private static String getTable() {
        // Before getIntance runs, the name stays "text"; once context is set, it is always the
        // package name.
        if (context != null)
            TABELNAME = context.getPackageName();
        return TABELNAME;
    }

    public static class Filtrate {
        private static String KEY1 = "key1";
        private static String KEY2 = "key2";
        private static String KEY3 = "key3";
        private static String KEY4 = "key4";
        public static final String fil_bigId = "bigId";
        public static final String fil_key = "keys";
        public static final String fil_ids = "ids";

        /**
         * fromwhere 0 to 3 selects key1 to key4 after the user id, so user id "42" with fromwhere
         * 2 is stored under "42key3"; any other value stores nothing.
         */
        public static void saveFiltrate(String data, int fromwhere) {
            if (fromwhere == 0) {
                save(Login.getUserId() + KEY1, data);
            } else if (fromwhere == 1) {
                save(Login.getUserId() + KEY2, data);
            } else if (fromwhere == 2) {
                save(Login.getUserId() + KEY3, data);
            } else if (fromwhere == 3) {
                save(Login.getUserId() + KEY4, data);
            }
        }

        public static String getFilrate(int fromwhere) {
            // Unknown fromwhere values, and slots never saved, return "".
            String back = "";
            if (fromwhere == 0) {
                back = get(Login.getUserId() + KEY1);
            } else if (fromwhere == 1) {
                back = get(Login.getUserId() + KEY2);
            } else if (fromwhere == 2) {
                back = get(Login.getUserId() + KEY3);
            } else if (fromwhere == 3) {
                back = get(Login.getUserId() + KEY4);
            }
            return back;
        }
    }

    //专业类型
    public static class DoctorType {
        private static String TYPE = "doctortype";

        public static void saveType(String data) {
            save(TYPE, data);
        }

        public static String getType() {
            return get(TYPE);
        }
    }

    public static class Login {
        private static String Token = "toke";
        private static String id = "userId";
        private static String Mobile = "Mobile";
        private static String Pass = "Pass";
        private static String userName = "userName";
        private static String State = "state";
        private static String Type = "type";
        private static String head = "imageHead";

        public static void clearUserInfo() {
            // Each save commits on its own, so this makes seven separate writes; the mobile entry
            // is left in place.
            save(Token, "");
            save(id, "");
            save(Pass, "");
            save(userName, "");
            save(State, "");
            save(Type, "");
            save(head, "");
        }

        public static void saveUserHead(String UserHead) {
            save(head, UserHead);
        }

        public static String getUserHead() {
            return get(head);
        }

        public static void saveUserName(String mUserName) {
            save(userName, mUserName);
        }

        public static String getUserName() {
            return get(userName);
        }

        public static void saveToke(String token) {
            save(Token, token);
        }

        public static String getToke() {
            return get(Token);
        }

        public static void saveUserId(String userId) {
            save(id, userId);
        }

        public static String getUserId() {
            return get(id);
        }

        public static void saveMobile(String mobile) {
            save(Mobile, mobile);
        }

        public static String getMobile() {
            return get(Mobile);
        }

        public static void saveState(String state) {
            save(State, state);
        }

        public static String getState() {
            return get(State);
        }

        public static void saveType(String type) {
            save(Type, type);
        }

        public static String getType() {
            return get(Type);
        }

        public static void savePass(String pass) {
            save(Pass, pass);
        }

        public static String getPass() {
            return get(Pass);
        }
    }

}
