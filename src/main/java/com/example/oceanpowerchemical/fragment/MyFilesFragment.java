/*
 * Lists the files in the download directory, newest first, with name, formatted size and
 * modification time, and rescans on pull-to-refresh. EventBus FirstEvent messages with code "0"
 * drive a delete mode: they show or hide the check boxes, check or clear every row, or delete the
 * checked files. A tap opens the file, or flips its check box while delete mode is on. The adapter
 * and this fragment share one list, mData, which getFiles rebuilds in place and delFiles and the
 * counting methods read.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyFileAdapter;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的文件: the files downloaded into FileUtils.getDownloadPath(); a tap opens one, and delete mode
 * removes the checked ones from the phone.
 */
public class MyFilesFragment extends Fragment implements VRefreshLayout.OnRefreshListener {
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private MyFileAdapter myFileAdapter;
    /**
     * Rebuilt in place by getFiles and handed to the adapter, so the adapter and this fragment
     * always read the same MyFile objects and the same checked flags.
     */
    private List<MyFile> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        // EventBus throws if an object registers twice, and onCreateView can run again for a
        // fragment that stays alive, while onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRefreshLayout.addOnRefreshListener(this);
        myFileAdapter = new MyFileAdapter(mData);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(myFileAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myFileAdapter.isDel()) {
                    // The check box is flipped on the row view that was tapped.
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    // The path is rebuilt from the download directory and the stored name, the
                    // same way delFiles builds it.
                    FileUtils.openFiles(getActivity(), FileUtils.getDownloadPath() + File.separator + mData.get(position).getFileName());
                }
            }
        });
        getFiles();
        return view;
    }

    @Override
    public void onRefresh() {
        getFiles();
        // getFiles runs synchronously, so the refresh indicator can be closed right away.
        mRefreshLayout.refreshComplete();
    }

    private void getFiles() {
        // Each scan replaces the list. If the directory is missing or unreadable, listFiles
        // returns null, the list stays empty and no_date is shown.
        mData.clear();
        File[] files = new File(FileUtils.getDownloadPath()).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Arguments are swapped to sort newest first: a file modified at 2000 ms sorts
                    // ahead of one modified at 1000 ms.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            for (File file : files) {
                // Directories are skipped, so only plain files appear.
                if (file.isFile()) {
                    MyFile myFile = new MyFile();
                    myFile.setFileName(file.getName());
                    myFile.setFileSize(Formatter.formatFileSize(getActivity(), file.length()));
                    myFile.setFileDate(format.format(new Date(file.lastModified())));
                    mData.add(myFile);
                }
            }
        }
        // The adapter gets the same list object it already holds.
        myFileAdapter.setNewData(mData);
        no_date.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void delFiles() {
        for (MyFile data : mData) {
            if (data.isChecked()) {
                // The result of delete is ignored; a file that could not be removed shows up again
                // in the rescan.
                new File(FileUtils.getDownloadPath(), data.getFileName()).delete();
            }
        }
        // The rescan builds new MyFile objects, so every check is cleared before delete mode is
        // switched off.
        getFiles();
        myFileAdapter.setDel(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last FirstEvent posted before registration is delivered on register. POSTING
     * runs on the poster's thread. Events with any code other than "0", or that arrive before the
     * adapter exists, are dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        if (!"0".equals(event.getCode()) || myFileAdapter == null) {
            return;
        }
        if (event.getMsg().equals("TopicCollection_Refresh")) {
            getFiles();
        } else if (event.getMsg().equals("SHOW_DEL")) {
            // Checks are cleared before the boxes are shown, so delete mode starts with nothing
            // selected.
            checkAll(false);
            myFileAdapter.setDel(true);
        } else if (event.getMsg().equals("SHOW_DEL_ALL")) {
            // Works as a toggle. With 3 files and 2 checked, 2 < 3, so all are checked; with all 3
            // checked, 3 < 3 is false, so all are cleared. With no files it clears.
            checkAll(getCheckedNum() < mData.size());
            myFileAdapter.setDel(true);
        } else if (event.getMsg().equals("HIDE_DEL")) {
            myFileAdapter.setDel(false);
        } else if (event.getMsg().equals("DEL")) {
            delFiles();
        }
    }

    /**
     * True only while the adapter is in delete mode.
     */
    public boolean isCheckedShow() {
        return myFileAdapter != null && myFileAdapter.isDel();
    }

    public int getCheckedNum() {
        int num = 0;
        for (MyFile data : mData) {
            if (data.isChecked()) {
                num += 1;
            }
        }
        return num;
    }

    private void checkAll(boolean isCheck) {
        for (MyFile data : mData) {
            data.setChecked(isCheck);
        }
        // Posted with code "0", so it reaches onEventPost here too, but no branch matches
        // "CheckedChange".
        EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
    }
}
