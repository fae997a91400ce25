/*
 * Search entry screen: a fixed list of hot keywords and a search history kept in the SQLite table
 * "history" are each shown in a grid. Tapping either grid or submitting the text field launches
 * GoodsActivity. The database handle is opened once in onCreate and closed in onDestroy, so every
 * query and write happens between them. A submitted term is stored only when no identical row
 * exists, and the history grid is rebuilt from the table after each insert, last returned rows
 * first. The delete icon is hidden whenever the history is empty.
 */
package com.lanrerex.myshop;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lanrerex.myshop.adapter.SearchActivityAdapter;
import com.lanrerex.myshop.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private GridView gridViewHot;
    private GridView gridViewHistory;
    private ImageView backButton;
    private EditText searchEditText;
    private Button searchButton;
    private ImageView deleteButton;
    private SearchActivityAdapter historyAdapter;
    private SearchActivityAdapter hotAdapter;
    private List<String> listhis = new ArrayList<>();
    private List<String> listhot = new ArrayList<>();
    private String from = "";
    private SQLiteDatabase mDatabase;
    private DBHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_search);
        // from decides in goToSearch which set of extras is sent; it may be null, which is
        // tolerated because the comparison there calls equals on the literal.
        from = getIntent().getStringExtra("from");
        mHelper = new DBHelper(this);
        mDatabase = mHelper.getWritableDatabase();
        gridViewHot = findViewById(R.id.gridView_hot);
        gridViewHistory = findViewById(R.id.gridView_history);
        backButton = findViewById(R.id.btn_back);
        searchButton = findViewById(R.id.btn_search);
        searchEditText = findViewById(R.id.edt_search_input);
        deleteButton = findViewById(R.id.btn_delete);
        // A keyword passed in is pre-filled, with the cursor placed after its last character.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keywords"))){
            searchEditText.setText(getIntent().getStringExtra("keywords"));
            searchEditText.setSelection(searchEditText.getText().toString().length());
        }
        listhot.add("口红");
        listhot.add("牙膏");
        listhot.add("香水");
        listhot.add("毛巾");
        listhot.add("面膜");
        listhot.add("洗面奶");
        hotAdapter = new SearchActivityAdapter(this,listhot);
        gridViewHot.setAdapter(hotAdapter);
        // queryAllData fills and returns the same list object it is given, so listhis, the adapter
        // and the click listener keep sharing one list.
        listhis = queryAllData(listhis);
        if (listhis.size() == 0){
            deleteButton.setVisibility(View.INVISIBLE);
        }else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        historyAdapter = new SearchActivityAdapter(this,listhis);
        gridViewHistory.setAdapter(historyAdapter);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        gridViewHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToSearch(listhot.get(position));
            }
        });
        gridViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listhis is read at click time, so after insertData refreshes it the positions
                // match the rebuilt grid.
                goToSearch(listhis.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatabase.close();
        mHelper.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                // The field is read afresh for each call; searching must come first because both
                // the duplicate check and the insert clear the field.
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    goToSearch(searchEditText.getText().toString());
                    //存入本地
                    boolean isQuery = queryData(searchEditText.getText().toString());
                    if (!isQuery) {
                        insertData(searchEditText.getText().toString());
                    }
                } else {
                    showToast("请输入搜索内容");
                }
                break;
            case R.id.btn_delete:
                // With no history there is nothing to confirm, so only a toast is shown.
                if (listhis.size() == 0){
                    showToast("没有历史记录");
                }else {
                    showDeleteDialog();
                }
                break;
            default: break;
        }
    }

    /**
     * Sends the keyword as both name and keywords. When from equals "jd" the result is flagged
     * isJD with type 0; otherwise type (default 0), shopId and partwo_id are copied from this
     * screen's own intent, and the last two are null if absent.
     */
    private void goToSearch(String keyword) {
        int type = getIntent().getIntExtra("type", 0);
        Intent intent = new Intent(SearchActivity.this, GoodsActivity.class);
        intent.putExtra("name", keyword);
        intent.putExtra("keywords", keyword);
        intent.putExtra("from", 0);
        if ("jd".equals(from)){
            intent.putExtra("isJD",true);
            intent.putExtra("type", 0);
        }else {
            intent.putExtra("isJD",false);
            intent.putExtra("type", type);
            intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
            intent.putExtra("partwo_id",getIntent().getStringExtra("partwo_id"));
        }
        startActivity(intent);
    }

    private void insertData(String item) {
        // Shown because at least one row exists once the insert runs.
        deleteButton.setVisibility(View.VISIBLE);
        // 创建ContentValues对象
        ContentValues values = new ContentValues();

        // 向该对象中插入键值对，其中键是列名，值是希望插入到这一列的值，值必须和数据库当中的数据类型一致
        values.put("history", item);

        // 调用insert方法，就可以将数据插入到数据库当中
        // 第一个参数:表名称
        // 第二个参数：SQl不允许一个空列，如果ContentValues是空的，那么这一列被明确的指明为NULL值
        // 第三个参数：ContentValues对象

        mDatabase.insert("history", null, values);
        // The list must be cleared first because queryAllData appends and then reverses the whole
        // list; without it old entries would appear twice. The grid then gets a new adapter over
        // the refreshed list.
        listhis.clear();
        gridViewHistory.setAdapter(null);
        historyAdapter = null;
        listhis = queryAllData(listhis);
        historyAdapter = new SearchActivityAdapter(this,listhis);
        gridViewHistory.setAdapter(historyAdapter);
        searchEditText.setText("");
    }

    /**
     * Returns true if the table already holds a row exactly equal to item, using a bound
     * parameter, and in that case also clears the search field; the cursor is closed on both
     * paths.
     */
    private boolean queryData(String item) {
        // 第一个参数String：表名
        // 第二个参数String[]:要查询的列名
        // 第三个参数String：查询条件
        // 第四个参数String[]:查询条件的参数
        // 第五个参数String:对查询的结果进行分组
        // 第六个参数String：对分组的结果进行限制
        // 第七个参数String：对查询的结果进行排序
        Cursor cursor = mDatabase.query("history", new String[]{"history"}, "history = ?", new String[]{item}, null, null, null);
        // 判断是否已存在该记录
        if (cursor.moveToNext()) {
            cursor.close();
            searchEditText.setText("");
            return true;
        }else {
            cursor.close();
            return false;
        }

    }


    /**
     * Appends every row's history value in the order the query returns them, then reverses the
     * entire list, so rows A, B, C come out as C, B, A. The passed list itself is modified and
     * returned.
     */
    private List<String> queryAllData(List<String> list) {

        // 第一个参数String：表名
        // 第二个参数String[]:要查询的列名
        // 第三个参数String：查询条件
        // 第四个参数String[]:查询条件的参数
        // 第五个参数String:对查询的结果进行分组
        // 第六个参数String：对分组的结果进行限制
        // 第七个参数String：对查询的结果进行排序
        Cursor cursor = mDatabase.query("history", null, null, null, null, null, null);
        //cursor.getColumnIndex("history") 获取列的索引
        int index = cursor.getColumnIndex("history");
        while (cursor.moveToNext()) {
            //cursor.getString(index) 从下标为index的那一列获取String类型的数据
            String name = cursor.getString(index);
           list.add(name);
        }
        cursor.close();
        Collections.reverse(list);
        return list;
    }

    /**
     * A null where clause removes every row; the list is cleared in place and a fresh adapter is
     * set so the grid empties.
     */
    private void deleteData() {
        // 第一个参数String：表名
        // 第二个参数String：删除的条件
        // 第三个参数String[]：删除的条件的参数
        mDatabase.delete("history",null,null);
        showToast("清除成功");
        deleteButton.setVisibility(View.INVISIBLE);
        listhis.clear();
        gridViewHistory.setAdapter(new SearchActivityAdapter(this,listhis));
    }

    private void showDeleteDialog() {
        // 创建 Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置标题，消息，确认、取消
        builder.setTitle("提示");
        builder.setMessage("确定要清空吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteData();
            }
        });
        // A null listener lets Cancel simply close the dialog.
        builder.setNegativeButton("取消",null);
        builder.show();

    }


}
