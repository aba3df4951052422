/*
 * Builds a file-inspection screen with four parts: a top list of categories from
 * ErrorLogFile.getMenuItems(), a second list for entries under a chosen category, a scrolling text
 * view for file contents, and back, exit and delete buttons. onCreate has ErrorLogFile load the
 * error files and then the trade files before the category list gets its adapter. Each click is
 * then handed to a separate listener class, and each listener is given this activity so it can
 * reach the views and fields declared here.
 */
package com.lorsaren.bacai.system;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.net.socket.ErrorLogFile;
import com.lorsaren.gzgj.R;

import java.io.File;
import java.util.ArrayList;

public class CheckActivity extends Activity {
    ListView fileListView;//显示日志或流水文件列表
    ListView optionListView;//文件列表下的选项
    TextView infoText;//显示具体文件内容
    Button backButton;
    Button exitButton;
    Button deleteButton;
    ScrollView scrollView;
    static int statusJ;
    static int statusI;
    static int statusL;
    ArrayAdapter listAdapter;
    File cacheFile;
    
    public FileListAdapter helper; // 自定义数据绑定方式
    ArrayList list = new ArrayList();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setup_check);
        
        fileListView = (ListView)findViewById(R.id.listview);
        optionListView = (ListView)findViewById(R.id.listview2);
        infoText = (TextView)findViewById(R.id.textview);
        backButton = (Button)findViewById(R.id.buttonback);
        exitButton = (Button)findViewById(R.id.buttonexit);
        deleteButton = (Button)findViewById(R.id.buttondelete);
        scrollView = (ScrollView)findViewById(R.id.scrollview);
        exitButton.setOnClickListener(new ExitClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        // The category adapter is built from ErrorLogFile.getMenuItems() and is attached to
        // fileListView only after both load calls below.
        listAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, ErrorLogFile.getMenuItems());
        //load files initially
        ErrorLogFile.loadErrorFiles();
        ErrorLogFile.loadTradeFiles();
        
        fileListView.setAdapter(listAdapter);
        // A cache color hint of 0 makes the list's scroll cache transparent, so the layout
        // background stays visible while scrolling.
        fileListView.setCacheColorHint(0);
        
        optionListView.setOnItemClickListener(new FileItemClickListener(this));
        deleteButton.setOnClickListener(new RefreshClickListener(this));
        fileListView.setOnItemClickListener(new CategoryItemClickListener(this));
    }
}
