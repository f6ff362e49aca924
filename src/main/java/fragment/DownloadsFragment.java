/*
 * Shows the stored downloads as text rows rebuilt from RecordDatabase on each load. It switches
 * between open mode, where a tap opens the record's media through MediaOpener, and select mode,
 * where rows are checked and the delete button removes them. Mode changes and reloads arrive as
 * EventBus events. The records field and the adapter rows share one order, so a row position
 * indexes records directly.
 */
package fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.core.DateUtils;
import app.core.DownloadCleaner;
import app.core.MediaOpener;

import c9.RecordDatabase;

import com.evnovo.helo.R;
import com.evnovo.helo.dbbean.RecordBean;

import e9.RecordEvent;

import event.DeleteModeEvent;
import event.ResetModeEvent;
import event.SelectAllEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 1: the downloads, newest first. In select mode the rows are checkable and a delete button
 * removes the checked ones.
 */
public class DownloadsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public ListView listView;
    public Button deleteButton;
    public List<RecordBean> records = new ArrayList<>();
    public boolean selectMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events keep arriving while the pager holds
        // this page off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        listView = view.findViewById(R.id.recordLv);
        deleteButton = view.findViewById(R.id.deleteBtn);
        listView.setOnItemClickListener(this);
        deleteButton.setOnClickListener(this);
        loadRecords();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One row per record: its date and text, and whether it is still downloading.
     */
    public void loadRecords() {
        records = RecordDatabase.getInstance().getAllRecords();
        List<String> rows = new ArrayList<>();
        for (RecordBean record : records) {
            // Two spaces separate the formatted date from the text, and two more come before the
            // downloading note.
            String row = DateUtils.formatDate(record.getDownloadDate(), "yyyy-MM-dd HH:mm") + "  " + record.getDesc();
            // Each getDownloadState call queries RecordItemDatabase, so building the list reads
            // the item table once per record.
            if (record.getDownloadState() != 22) {
                row += "  (" + getString(R.string.downloading) + ")";
            }
            rows.add(row);
        }
        int rowLayout = selectMode ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1;
        // A new adapter is built on every load. The multiple-choice row layout gives each row a
        // check box, and it is used only in select mode.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), rowLayout, rows));
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // In multiple mode a tap toggles the row's check and still reaches onItemClick, which then
        // does nothing.
        listView.setChoiceMode(selectMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        deleteButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        loadRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In select mode a tap only changes the check, and the ListView handles that itself.
        if (!selectMode) {
            MediaOpener.openRecord(getActivity(), records.get(position));
        }
    }

    /**
     * Deletes the checked records: their tasks stop, their items and then they leave the stores.
     */
    @Override
    public void onClick(View v) {
        // Positions that are unchecked, or were never touched, read false from the
        // SparseBooleanArray.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < records.size(); i++) {
            if (checked.get(i)) {
                RecordBean record = records.get(i);
                DownloadCleaner.cancelDownloads(record);
                DownloadCleaner.deleteRecordItems(record);
                RecordDatabase.getInstance().delete(record.getDownloadId());
            }
        }
        // Posting ResetModeEvent instead of calling setSelectMode reaches every subscriber. This
        // fragment's own handler then reloads the now shorter list.
        EventBus.getDefault().post(new ResetModeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordEvent event) {
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteModeEvent event) {
        setSelectMode(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetModeEvent event) {
        setSelectMode(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectAllEvent event) {
        for (int i = 0; i < records.size(); i++) {
            // The row count equals records' size after every load, so each row gets the flag.
            listView.setItemChecked(i, event.selectAll);
        }
    }
}
