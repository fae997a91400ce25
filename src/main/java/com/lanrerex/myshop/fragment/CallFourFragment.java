/*
 * Shows the phone's contacts in a list with sticky headers and a letter index bar, and filters
 * them as the user types. Contacts load off the main thread once permission is granted.
 * searchContactLists keeps the full loaded set, and contactLists is the list on screen, rebuilt by
 * each search. filtDatas picks a matcher by the kind of input: Latin letters go to pinyin
 * matching, and anything else goes to substring matching on names and numbers. Matchers write the
 * match type and highlight range onto the shared ContactsBean objects, so resetSearchData must
 * clear the match types before every search.
 */
package com.lanrerex.myshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.contacts.ContactHelper;
import com.lanrerex.myshop.view.contacts.ContactsBean;
import com.lanrerex.myshop.view.contacts.PhoneContactAdapter;
import com.lanrerex.myshop.view.contacts.QuickIndexBar;
import com.lanrerex.myshop.view.contacts.RegexChk;
import com.lanrerex.myshop.view.contacts.StickyHeaderDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CallFourFragment extends BaseFragment {
    private EditText mEtSearch;
    private QuickIndexBar quickIndexBar;
    private RecyclerView rvContacts;
    private LinearLayoutManager manager;

    private PhoneContactAdapter contactAdapter;
    private StickyHeaderDecoration decoration;
    private ImageView clear;
    /**
     * Backing list of the adapter. It is cleared and refilled in place and then the adapter is
     * notified, so the adapter keeps working over this same instance.
     */
    ArrayList<ContactsBean> contactLists = new ArrayList<>();
    /**
     * The full unfiltered set that every search reads from. While it is empty, filtDatas returns
     * at once.
     */
    ArrayList<ContactsBean> searchContactLists = new ArrayList<>();
    /**
     * Subscription of the contact load. onDestroyView disposes it so the main-thread callback
     * stops once the views are gone.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_four, null);
        mEtSearch = view.findViewById(R.id.mEtSearch);
        clear = view.findViewById(R.id.number_clear);
        // Without permission, request code 999 asks for contacts and the answer arrives in
        // onRequestPermissionsResult. getContacts may run here before contactAdapter exists. This
        // works because its result comes later through the main-thread scheduler, after this
        // method has returned. mEtSearch has to be found first because getContacts sets its hint.
        if (!MyUtil.permissionAllGranted(getActivity(), Config.permission_contacts)) {
            requestPermissions(Config.permission_contacts, 999);
        } else {
            getContacts(getActivity());
        }
        quickIndexBar = view.findViewById(R.id.qiBar);
        rvContacts = view.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        rvContacts.setLayoutManager(manager);
        rvContacts.setHasFixedSize(true);

        contactAdapter = new PhoneContactAdapter(getActivity(), contactLists);
        decoration = new StickyHeaderDecoration(contactAdapter);
        rvContacts.setAdapter(contactAdapter);
        rvContacts.addItemDecoration(decoration);

        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String currentLetter) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                // Finds the first contact whose pinyin initial equals the touched letter, then
                // asks the adapter where that initial's section starts. -1 means there is no
                // section, so the list does not move. If no contact has the letter, nothing
                // happens.
                for (int i = 0; i < contactLists.size(); i++) {
                    if (currentLetter.equals("" + contactLists.get(i).getPinyinFirst())) {
                        int section = contactAdapter.getPositionForSection(contactLists.get(i).getPinyinFirst().charAt(0));
                        if (section != -1) {
                            // An offset of 0 puts the first row of the section at the top of the
                            // list.
                            manager.scrollToPositionWithOffset(section, 0);
                        }
                        break;
                    }
                }

            }

            @Override
            public void onReset() {
            }
        });
        rvContacts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                // Returning false lets the RecyclerView handle the touch and scroll as usual; this
                // listener only hides the keyboard.
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text. INVISIBLE keeps its space, so
                // the layout does not shift.
                if (mEtSearch.getText().toString().length() == 0) {
                    clear.setVisibility(View.INVISIBLE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") from the clear button, which brings
                // back the full list.
                filtDatas(s);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
            }
        });
        return view;
    }


    @Override
    public void onDestroyView() {
        // Stays null if the load never started, for example when permission was refused.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {// 授权返回结果
        // Contacts load only for request 999 with every permission granted. Any other request code
        // or any refusal shows the settings toast.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {// 允许权限
            getContacts(getActivity());
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启联系人访问权限");
        }
    }

    private void getContacts(Context context) {
        // The count in the hint comes from a separate ContactHelper query on the calling thread,
        // before the list itself loads.
        mEtSearch.setHint("共计" + ContactHelper.getInstance().getContactCount(getActivity()) + "个联系人号码");
        // Both lists are emptied first, so a second load, for example after the permission result,
        // does not add each contact twice.
        contactLists.clear();
        searchContactLists.clear();
        final ArrayList<ContactsBean> loaded = new ArrayList<>();
        // The helper runs on the io scheduler and the result is delivered on the main thread. Only
        // there are the lists and the adapter touched.
        Observable.create(new ObservableOnSubscribe<ArrayList<ContactsBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<ContactsBean>> e) throws Exception {
                // If the subscription was disposed before this runs, nothing is loaded or emitted.
                if (!e.isDisposed()) {
                    // A local list is passed to the helper and copied into searchContactLists on
                    // the main thread. filtDatas does nothing while that list is empty.
                    e.onNext(ContactHelper.getInstance().getContacts(context, loaded));
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ContactsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<ContactsBean> value) {
                        searchContactLists.addAll(loaded);
                        contactLists.addAll(value);
                        contactAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load is only logged. Both lists stay empty, so the list is
                        // blank and search does nothing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据输入框输入值的改变来过滤搜索
     */
    private void filtDatas(Editable s) {
        // Before contacts arrive, typing changes nothing on screen.
        if (searchContactLists.size() == 0) {
            return;
        }
        //获取输入框的内容
        String content = s.toString();
        //内容为空
        if (TextUtils.isEmpty(content)) {
            // Empty input clears every match type and shows the whole set again, in load order.
            resetSearchData();
            contactLists.clear();
            contactLists.addAll(searchContactLists);
            contactAdapter.notifyDataSetChanged();
        } else {
            // For non-empty input, the visible list is rebuilt from scratch, only by the chosen
            // matcher, and in the order of searchContactLists.
            contactLists.clear();
            resetSearchData();
            // Only input that RegexChk.isEnglishAlphabet accepts goes to pinyin matching. Digits,
            // Chinese and every other input, including the final else, use findDataByNumberOrCN.
            if (RegexChk.isNumeric(content)) {//数字
                findDataByNumberOrCN(content);
            } else if (RegexChk.isContainChinese(content)) {//中文汉字
                findDataByNumberOrCN(content);
            } else if (RegexChk.isEnglishAlphabet(content)) {//英文字母
                findDataByEN(content);
            } else {
                findDataByNumberOrCN(content);
            }
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置搜索联系人数据
     */
    private void resetSearchData() {
        // Every contact goes back to match type 0, so a flag from the last query does not stay on
        // a contact that the new query does not match.
        for (int i = 0; i < searchContactLists.size(); i++) {
            searchContactLists.get(i).setMatchType(0);
        }
    }


    /**
     * 输入的为数字或汉字的查询,默认输入字符为数字
     *
     * @param s 输入内容
     */
    private void findDataByNumberOrCN(String s) {
        // The name is checked first, and numbers only when the name does not contain the input.
        // For name "张三" and input "三", the contact gets matchType 1 with highlight 1 to 2. For
        // number "13800" and input "80", it gets matchType 2 with highlight 2 to 4.
        ArrayList<String> numberLists;
        for (int i = 0; i < searchContactLists.size(); i++) {
            ContactsBean cb = searchContactLists.get(i);
            // 查询联系人姓名，使用indexOf
            if (!TextUtils.isEmpty(cb.getName()) && cb.getName().contains(s)) {
                // The highlight is the first place the input appears, as character indexes into
                // the name.
                cb.setMatchType(1);
                cb.setHighlightedStart(cb.getName().indexOf(s));
                cb.setHighlightedEnd(cb.getHighlightedStart() + s.length());
                contactLists.add(cb);
            } else {
                numberLists = cb.getNumberList();
                // 查询联系人号码，使用indexOf
                if (numberLists.size() > 0) {
                    // A contact with no numbers, whose name does not match either, is left out.
                    String number;
                    // A contact with several matching numbers is added once. The first
                    // matching number sets showNumberIndex and the highlight.
                    for (int i1 = 0; i1 < numberLists.size(); i1++) {
                        // Numbers that are empty are skipped, and the test is a plain substring
                        // test with no removal of spaces or dashes.
                        number = numberLists.get(i1);
                        if (!TextUtils.isEmpty(number) && number.contains(s)) {
                            cb.setShowNumberIndex(i1);
                            cb.setMatchType(2);
                            cb.setHighlightedStart(number.indexOf(s));
                            cb.setHighlightedEnd(cb.getHighlightedStart() + s.length());
                            contactLists.add(cb);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 输入的为字母的查询
     *
     * @param s 输入内容
     */
    private void findDataByEN(String s) {
        // filtDatas only passes non-empty input here. Every highlight this method sets is either a
        // character index into matchPin (first tier) or a syllable index into namePinyinList (all
        // other tiers).
        String matchPinyin = ContactHelper.transformPinYin(s);
        int inputLen = matchPinyin.length();
        char input = matchPinyin.charAt(0);

        // Each contact tries the tiers in order and stops at the first that succeeds. (1) matchPin
        // contains the input. (2) One syllable starts with the input. (3) The full pinyin joined
        // from some syllable onward starts with the input. (4) For names of more than two
        // syllables, full syllables followed by single matchPin characters equal the input
        // exactly.
        for (int i = 0; i < searchContactLists.size(); i++) {
            ContactsBean cb = searchContactLists.get(i);
            // matchType is set to 1 on every contact, even one that is not added. Only the
            // contacts that are added are shown.
            cb.setMatchType(1);
            // 首拼、全拼整体匹配
            if (cb.getMatchPin().contains(matchPinyin)) {
                // With a matchPin of "zsf" and input "sf", the highlight is 1 to 3.
                cb.setHighlightedStart(cb.getMatchPin().indexOf(matchPinyin));
                cb.setHighlightedEnd(cb.getHighlightedStart() + inputLen);
                contactLists.add(cb);
            } else {
                // 姓名-正向数组逐项严格匹配(a-z)（当前）
                boolean isAdd = false;
                String strEn;
                for (int j = 0; j < cb.getNamePinyinList().size(); j++) {
                    strEn = cb.getNamePinyinList().get(j);
                    // With syllables ["zhang","san"] and input "sa", the match is at j = 1 and the
                    // highlight is 1 to 2, counted in syllables.
                    if (!TextUtils.isEmpty(strEn) && strEn.startsWith(matchPinyin)) {
                        isAdd = true;
                        cb.setHighlightedStart(j);
                        cb.setHighlightedEnd(j + 1);
                        contactLists.add(cb);
                        break;
                    }
                }
                // Third tier is when the input is a prefix of the syllables joined from position j
                // onward. The end is the first syllable where the summed lengths reach the input
                // length: ["zhang","san","feng"] with "zhangs" gives 5, then 8 ≥ 6, so the end is
                // 2. Only the first matching j is used, so a contact is added once.
                if (!isAdd) {
                    // 姓名-全拼+全拼组合中包含汉字输入值（scdl - 取消订阅）
                    if (!TextUtils.isEmpty(cb.getNamePinYin()) && cb.getNamePinYin().contains(matchPinyin)) {
                        // Tried only when the joined full pinyin contains the input somewhere,
                        // which rules out most contacts before the loop over each start j.
                        for (int j = 0; j < cb.getNamePinyinList().size(); j++) {
                            StringBuilder getPinYin = new StringBuilder();
                            // 所有匹配项整体相同（qd）
                            for (int i1 = j; i1 < cb.getNamePinyinList().size(); i1++) {
                                getPinYin.append(cb.getNamePinyinList().get(i1));
                            }
                            if (getPinYin.toString().startsWith(matchPinyin)) {
                                isAdd = true;
                                cb.setHighlightedStart(j);
                                int all = 0;
                                for (int i1 = j; i1 < cb.getNamePinyinList().size(); i1++) {
                                    all += cb.getNamePinyinList().get(i1).length();
                                    if (all >= inputLen) {
                                        cb.setHighlightedEnd(i1 + 1);
                                        break;
                                    }
                                }
                                contactLists.add(cb);
                                break;
                            }
                        }
                    }

                    // 姓名-正向拼接逐项匹配(a-z)（hl）
                    if (!isAdd) {
                        // Names of one or two syllables never reach this tier.
                        if (cb.getNamePinyinList().size() > 2) {
                            for (int j = 0; j < cb.getNamePinyinList().size(); j++) {
                                StringBuilder strFirst = new StringBuilder();
                                strFirst.append(cb.getNamePinyinList().get(j));// 首拼拼接
                                // The matchPin extension is tried only while at least two
                                // syllables follow j. With ["zhang","san","feng"], a matchPin of
                                // "zsf" and input "zhangsf", j = 0 builds "zhangs" and then
                                // "zhangsf", giving a highlight of 0 to 3.
                                if (j < cb.getNamePinyinList().size() - 2) {
                                    for (int k = j + 1; k < cb.getMatchPin().length(); k++) {
                                        strFirst.append(cb.getMatchPin().charAt(k));
                                        if (strFirst.toString().equals(matchPinyin)) {
                                            isAdd = true;
                                            cb.setHighlightedStart(j);
                                            cb.setHighlightedEnd(k + 1);
                                            contactLists.add(cb);
                                            break;
                                        }
                                    }
                                }
                                if (isAdd) {
                                    break;
                                }
                                StringBuilder strAll = new StringBuilder();
                                // 姓名-正向拼接逐项匹配（a-z）(hl)
                                for (int i1 = 0; i1 <= j; i1++) {
                                    // This variant starts from all syllables up to j, not only
                                    // syllable j, and then adds matchPin characters from j + 1
                                    // onward, testing for exact equality each time.
                                    strAll.append(cb.getNamePinyinList().get(i1));
                                }
                                if (j < cb.getNamePinyinList().size() - 2) {
                                    // 所有匹配项整体相同（qd hl）
                                    for (int k = j + 1; k < cb.getMatchPin().length(); k++) {
                                        strAll.append(cb.getMatchPin().charAt(k));
                                        if (strAll.toString().equals(matchPinyin)) {
                                            isAdd = true;
                                            cb.setHighlightedStart(j);
                                            cb.setHighlightedEnd(k + 1);
                                            contactLists.add(cb);
                                            break;
                                        }
                                    }
                                }
                                // The outer loop ends once j reaches size - 2, so the last two
                                // syllables never begin a match in this tier.
                                if (isAdd || j >= cb.getNamePinyinList().size() - 2) {
                                    break;
                                }
                                // 当前项起拼接后续全拼，再逐个补全剩余首拼
                                StringBuilder strMid = new StringBuilder();
                                strMid.append(cb.getNamePinyinList().get(j));
                                // Joins full syllables j through p and then adds matchPin
                                // characters from p + 1 onward. With ["ou","yang","xiao","ming"],
                                // a matchPin of "oyxm" and input "ouyangxm", j = 0 and p = 1 give
                                // "ouyangx" and then "ouyangxm", so the highlight is 0 to 4.
                                for (int p = j + 1; p < cb.getNamePinyinList().size(); p++) {
                                    strMid.append(cb.getNamePinyinList().get(p));
                                    StringBuilder strCombine = new StringBuilder();
                                    strCombine.append(strMid.toString());
                                    if (j < cb.getNamePinyinList().size() - 2) {
                                        for (int k = p + 1; k < cb.getMatchPin().length(); k++) {
                                            strCombine.append(cb.getMatchPin().charAt(k));
                                            if (strCombine.toString().equals(matchPinyin)) {
                                                isAdd = true;
                                                cb.setHighlightedStart(j);
                                                cb.setHighlightedEnd(k + 1);
                                                contactLists.add(cb);
                                                break;
                                            }
                                        }
                                    }
                                    if (isAdd) {
                                        break;
                                    }
                                }
                                if (isAdd) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
