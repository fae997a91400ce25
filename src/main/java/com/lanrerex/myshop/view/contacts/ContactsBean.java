package com.lanrerex.myshop.view.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact of the phone book with its numbers and the pinyin forms of its name that the
 * search matches against. namePinyinList holds one entry per character of the name (the pinyin
 * syllable of a Chinese character, the lower-cased character otherwise), and matchPin the first
 * letter of each entry, so an index into either is an index into the name. The match fields are
 * set by the search: matchType 0 none, 1 name (highlight over name characters), 2 number
 * (highlight over the number at showNumberIndex).
 */
public class ContactsBean {

    private final String name;
    private final ArrayList<String> numberList;
    private final String pinyinFirst;
    private final String namePinYin;
    private final List<String> namePinyinList;
    private final String matchPin;

    private int matchType;
    private int highlightedStart;
    private int highlightedEnd;
    private int showNumberIndex;

    public ContactsBean(String name, ArrayList<String> numberList, List<String> namePinyinList) {
        this.name = name;
        this.numberList = numberList;
        this.namePinyinList = namePinyinList;
        StringBuilder full = new StringBuilder();
        StringBuilder firsts = new StringBuilder();
        for (String syllable : namePinyinList) {
            full.append(syllable);
            firsts.append(syllable.isEmpty() ? ' ' : syllable.charAt(0));
        }
        this.namePinYin = full.toString();
        this.matchPin = firsts.toString();
        char first = namePinYin.isEmpty() ? '#' : Character.toUpperCase(namePinYin.charAt(0));
        this.pinyinFirst = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getNumberList() {
        return numberList;
    }

    /** The index letter "A" to "Z", or "#" for names that start with anything else. */
    public String getPinyinFirst() {
        return pinyinFirst;
    }

    /** The whole name in pinyin, e.g. "zhangsan". */
    public String getNamePinYin() {
        return namePinYin;
    }

    /** The name's entries, e.g. ["zhang", "san"]. */
    public List<String> getNamePinyinList() {
        return namePinyinList;
    }

    /** The first letters of the entries, e.g. "zs". */
    public String getMatchPin() {
        return matchPin;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getHighlightedStart() {
        return highlightedStart;
    }

    public void setHighlightedStart(int highlightedStart) {
        this.highlightedStart = highlightedStart;
    }

    public int getHighlightedEnd() {
        return highlightedEnd;
    }

    public void setHighlightedEnd(int highlightedEnd) {
        this.highlightedEnd = highlightedEnd;
    }

    public int getShowNumberIndex() {
        return showNumberIndex;
    }

    public void setShowNumberIndex(int showNumberIndex) {
        this.showNumberIndex = showNumberIndex;
    }
}
