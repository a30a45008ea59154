/*
 * Search entry screen that keeps up to six recent keywords in the private "user" preferences under
 * OLD_INFO, through ShareDepositList. onCreate loads the stored list, binds the back, search and
 * clear buttons and builds the RecyclerView from oldSearchList. Each change to that list is
 * followed by notifyDataSetChanged and a save. Searching, whether by typing or by tapping a
 * history entry, records the keyword via baoCunOldInfo and opens Searchres with it as "keywords".
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.adapter.SearchOldInfoRecyclerAdapter;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.utils.ShareDepositList;

import java.util.ArrayList;
import java.util.List;

public class Search extends IActivity implements View.OnClickListener {
    /**
     * Store wrapper over the "user" preferences; each list change is written back through it.
     */
    private ShareDepositList mPreferences;

    public static final String OLD_INFO = "old_iofo";//搜索的历史记录显示结合
    private static final String PREFERENCE_NAME = "user";

    private List<String> oldSearchList = new ArrayList<>();//定义一个集合来获取所有的历史搜索数据
    Button fh;
    EditText etsousuo;
    TextView tvsousuo;
    private ArrayList<String> list;
    private RecyclerView rv_search;
    private SearchOldInfoRecyclerAdapter searchOldInfoRecyclerAdapter;//往Recyclerview显示数据的adapter
    Button clean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        initView();

        //获得仓库对象
        mPreferences = new ShareDepositList(getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE));
        //取出历史记录
        if (mPreferences.<String>getDataList(OLD_INFO) != null) {
            // The list is replaced only when a stored one exists; otherwise the initial empty list
            // is kept, so the adapter is always given a list.
            oldSearchList = mPreferences.<String>getDataList(OLD_INFO);
        }
        fh.setOnClickListener(this);
        tvsousuo.setOnClickListener(this);
        clean.setOnClickListener(this);
        //找到控件
        rv_search = findViewById(R.id.rc_old);
        // rv_search is looked up just before initRecycler, which uses it.
        initRecycler();
    }

    private void initView() {
        fh = findViewById(R.id.ssfh);
        etsousuo = findViewById(R.id.etsousuo);
        tvsousuo = findViewById(R.id.tvsousuo);
        clean = findViewById(R.id.clean);
    }

    private void initRecycler() {
        //设置管理者
        rv_search.setLayoutManager(new LinearLayoutManager(this));

        //设置适配器
        searchOldInfoRecyclerAdapter = new SearchOldInfoRecyclerAdapter(oldSearchList, this);
        rv_search.setAdapter(searchOldInfoRecyclerAdapter);
        //把每个删除键的状态告诉接口
        searchOldInfoRecyclerAdapter.setOnDeleClickLisenter(new SearchOldInfoRecyclerAdapter.onDeleClickLisenter() {
            @Override
            public void onDeleClick(View view, int position) {
                // With 5 entries, tapped position 0 maps to index 4, the newest entry, since new
                // keywords are appended at the end.
                int you = oldSearchList.size() - 1 - position;//因为位置颠倒了

                //删除集合中相对应的数据
                oldSearchList.remove(you);
                //刷新适配器
                searchOldInfoRecyclerAdapter.notifyDataSetChanged();

                //把更新后的历史记录集合从新在存入到仓库里面
                mPreferences.setDataList(OLD_INFO, oldSearchList);
            }
        });
        searchOldInfoRecyclerAdapter.setOnItemClickListener(new SearchOldInfoRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The tapped text goes into the field first because baoCunOldInfo reads the
                // keyword from etsousuo, not from data.
                etsousuo.setText(data);
                baoCunOldInfo();
                Intent intent = new Intent(Search.this, Searchres.class);
                intent.putExtra("keywords", etsousuo.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    /**
     * 此方法进行数据保存
     */
    private void baoCunOldInfo() {
        String strOld = etsousuo.getText().toString().trim();
        //判断获取的数据和集合中是否重复是否重复若重复则删除
        if (strOld != null && !"".equals(strOld)) {
            // Removing an existing copy before appending moves a repeated keyword to the newest
            // position instead of storing it twice.
            if (oldSearchList.contains(strOld)) {
                oldSearchList.remove(strOld);
            }
            //填加内容
            oldSearchList.add(strOld);
            //若历史数据大于6条移除最前面的那一条（从第0个位置）
            if (oldSearchList.size() > 6) {
                // E.g. with a to f stored, adding g makes seven entries and a, the oldest, is
                // dropped.
                oldSearchList.remove(0);
            }
            //把存有历史数据的集合存入仓库，覆盖仓库里面以前的集合
            mPreferences.setDataList(OLD_INFO, oldSearchList);
        }
        //刷新数据
        searchOldInfoRecyclerAdapter.notifyDataSetChanged();
    }

    //监听的接口
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ssfh:
                finish();
                // The list is saved again on back; finish only schedules the close, so this save
                // still runs.
                mPreferences.setDataList(OLD_INFO, oldSearchList);
                break;
            case R.id.tvsousuo:
                String strOld = etsousuo.getText().toString().trim();
                // Only typed searches can be empty; history entries were stored only when
                // non-empty.
                if ("".equals(strOld)) {
                    Toast.makeText(MyApplication.context, R.string.write_search, Toast.LENGTH_SHORT).show();
                } else {
                    baoCunOldInfo();
                    Intent intent = new Intent(this, Searchres.class);
                    intent.putExtra("keywords", strOld);
                    startActivity(intent);
                }

                break;
            case R.id.clean:
                // Clears in place rather than assigning a new list, keeping the reference that
                // initRecycler gave the adapter.
                oldSearchList.clear();
                searchOldInfoRecyclerAdapter.notifyDataSetChanged();
                mPreferences.setDataList(OLD_INFO, oldSearchList);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the field on each resume means returning from Searchres shows an empty search
        // box.
        etsousuo.setText("");
    }
}
