package com.lanrerex.myshop.view.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.icu.text.Transliterator;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the phone book through the ContentResolver (needs READ_CONTACTS) and turns names into
 * pinyin for the index bar and the search.
 */
public class ContactHelper {

    private static ContactHelper instance;
    private static Transliterator hanToPinyin;

    public static synchronized ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }
        return instance;
    }

    /** How many phone numbers the phone book holds. */
    public int getContactCount(Context context) {
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID}, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * Every contact with its numbers, sorted by index letter ("#" last) and then by pinyin. The
     * same contacts are also added to searchList, the list the search filters from.
     */
    public ArrayList<ContactsBean> getContacts(Context context, ArrayList<ContactsBean> searchList) {
        ContentResolver resolver = context.getContentResolver();
        Map<Long, String> names = new LinkedHashMap<>();
        Map<Long, ArrayList<String>> numbers = new LinkedHashMap<>();
        try (Cursor cursor = resolver.query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                number = number.replace(" ", "").replace("-", "");
                if (!names.containsKey(id)) {
                    names.put(id, cursor.getString(1));
                    numbers.put(id, new ArrayList<String>());
                }
                if (!numbers.get(id).contains(number)) {
                    numbers.get(id).add(number);
                }
            }
        }

        ArrayList<ContactsBean> contacts = new ArrayList<>();
        for (Map.Entry<Long, String> entry : names.entrySet()) {
            ArrayList<String> numberList = numbers.get(entry.getKey());
            String name = TextUtils.isEmpty(entry.getValue()) ? numberList.get(0) : entry.getValue().trim();
            contacts.add(new ContactsBean(name, numberList, toPinyinList(name)));
        }
        Collections.sort(contacts, new Comparator<ContactsBean>() {
            @Override
            public int compare(ContactsBean a, ContactsBean b) {
                boolean aOther = a.getPinyinFirst().equals("#");
                boolean bOther = b.getPinyinFirst().equals("#");
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                int byLetter = a.getPinyinFirst().compareTo(b.getPinyinFirst());
                return byLetter != 0 ? byLetter : a.getNamePinYin().compareTo(b.getNamePinYin());
            }
        });
        searchList.addAll(contacts);
        return contacts;
    }

    /** The text in lower-case pinyin without spaces, e.g. "张三" gives "zhangsan", "ZS" gives "zs". */
    public static String transformPinYin(String text) {
        StringBuilder builder = new StringBuilder();
        for (String syllable : toPinyinList(text)) {
            builder.append(syllable.trim());
        }
        return builder.toString();
    }

    /**
     * One entry per character: the pinyin syllable of a Chinese character, the lower-cased
     * character for anything else.
     */
    static List<String> toPinyinList(String text) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String syllable = null;
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                syllable = hanToPinyin(c);
            }
            list.add(TextUtils.isEmpty(syllable) ? String.valueOf(c).toLowerCase(Locale.ROOT) : syllable);
        }
        return list;
    }

    /** The syllable in plain lower-case letters, or null where the platform has no converter. */
    private static synchronized String hanToPinyin(char c) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (hanToPinyin == null) {
            hanToPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
        }
        return hanToPinyin.transliterate(String.valueOf(c)).replaceAll("[^a-z]", "");
    }
}
